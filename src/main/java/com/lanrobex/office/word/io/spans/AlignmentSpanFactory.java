package com.lanrobex.office.word.io.spans;

import android.text.Layout;
import android.text.style.AlignmentSpan;

import com.lanrobex.office.word.documentModel.Document;
import com.lanrobex.office.word.documentModel.StyleOwner;
import com.lanrobex.office.word.documentModel.properties.AbstractResolver;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.documentModel.properties.ParagraphState;

/**
 * Paragraph-level span factory that turns property 208 into an AlignmentSpan.
 */
final class AlignmentSpanFactory extends ParagraphFactory {
	
	@Override
	protected Object resolveValue(ParagraphState run, AbstractResolver props, StyleOwner owner) {
		return resolveAlignment(run, props, owner);
	}

	protected Object alignmentSpan(Layout.Alignment alignment, Document document) {
		return (alignment != null) ? new AlignmentSpan.Standard(alignment) : null;
	}
	
	@Override
	protected Object buildSpan(Object value, Document document) {
		return alignmentSpan((Layout.Alignment) value, document);
	}

	/**
	 * Returns null for unset, unknown, or the cases where the right-to-left flag cancels the mapping.
	 */
	protected Layout.Alignment resolveAlignment(ParagraphState run, AbstractResolver props, StyleOwner owner) {
		IntProperty prop = (IntProperty) run.findProperty(208);
		if (prop != null) {
			int value = prop.getIntValue();
			switch (value) {
			// Value 0 maps to ALIGN_OPPOSITE only in a right-to-left paragraph, and value 2 only in a left-to-right one, so
			// the same value renders differently by context.
			case 0:
				if (run.isRightToLeft()) {
					return Layout.Alignment.ALIGN_OPPOSITE;
				}
				break;
			case 1:
				return Layout.Alignment.ALIGN_CENTER;
			case 2:
				if (!run.isRightToLeft()) {
					return Layout.Alignment.ALIGN_OPPOSITE;
				}
				break;
			default:
				return null;
			}
		}
		return null;
	}

}
