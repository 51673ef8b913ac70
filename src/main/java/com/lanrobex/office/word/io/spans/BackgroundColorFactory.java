/*
 * Derives a background color for each run from its properties and wraps it in a
 * BackgroundColorSpan; a null result means that stretch gets no span.
 */
package com.lanrobex.office.word.io.spans;

import android.text.style.BackgroundColorSpan;

import com.lanrobex.office.word.documentModel.Document;
import com.lanrobex.office.word.documentModel.StyleOwner;
import com.lanrobex.office.word.documentModel.properties.AbstractResolver;
import com.lanrobex.office.word.documentModel.properties.AutoIntValue;
import com.lanrobex.office.word.documentModel.properties.EnumProperty;
import com.lanrobex.office.word.documentModel.properties.ParagraphState;

final class BackgroundColorFactory extends AbstractSpanFactory {

	@Override
	protected Object resolveValue(ParagraphState run, AbstractResolver props, StyleOwner styleOwner) {
		return resolveColor(run, props, styleOwner);
	}

	protected Object backgroundSpan(Integer color, Document document) {
		return new BackgroundColorSpan(color.intValue());
	}


	@Override
	protected Object buildSpan(Object value, Document document) {
		return backgroundSpan((Integer) value, document);
	}

	protected Integer resolveColor(ParagraphState run, AbstractResolver props, StyleOwner styleOwner) {
		
		// A set shading color takes precedence over the background color.
		EnumProperty shadingValue = (EnumProperty) props.findProperty(119);
		// Shading with color index 0 counts as unset and falls through to the background property;
		// null comes back when neither property yields a color.
		if (shadingValue == null || shadingValue.getColorIndex() == 0) {
			AutoIntValue bcValue = (AutoIntValue) props.findProperty(109);
			if (bcValue != null) {
				if (!bcValue.isAuto())
					return bcValue.getValue();
					
				// Automatic background: the inverse of the foreground color, fully opaque.
				AutoIntValue fgValue = (AutoIntValue) props.findProperty(108);
				// The XOR flips the red, green and blue bits and the OR forces alpha to 0xFF,
				// since ^ binds tighter than |. Example: foreground 0xFF336699 gives 0xFFCC9966.
				if (fgValue != null)
					return fgValue.getValue() ^ 0xFFFFFF | 0xFF000000;
	    	}
		} else {
			return shadingValue.getColor();
		}
		return null;
	}

}
