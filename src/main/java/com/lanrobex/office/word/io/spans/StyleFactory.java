/*
 * Combines the bold and italic character properties into one StyleSpan, so a run that is both gets
 * a single BOLD_ITALIC span rather than two.
 */
package com.lanrobex.office.word.io.spans;

import android.graphics.Typeface;
import android.text.style.StyleSpan;

import com.lanrobex.office.word.documentModel.Document;
import com.lanrobex.office.word.documentModel.StyleOwner;
import com.lanrobex.office.word.documentModel.properties.AbstractResolver;
import com.lanrobex.office.word.documentModel.properties.BooleanValue;
import com.lanrobex.office.word.documentModel.properties.ParagraphState;

final class StyleFactory extends AbstractSpanFactory {

	@Override
	protected Object resolveValue(ParagraphState run, AbstractResolver props, StyleOwner styleOwner) {
		return resolveStyle(run, props, styleOwner);
	}

	protected Object styleSpan(Integer style, Document document) {
		return new StyleSpan(style);
	}

	@Override
	protected Object buildSpan(Object value, Document document) {
		return styleSpan((Integer) value, document);
	}

	protected Integer resolveStyle(ParagraphState run, AbstractResolver props, StyleOwner styleOwner) {
        boolean bold = false;
        boolean italic = false;
        
        // Properties 105 and 104 are read as the bold and italic flags, and an absent property
        // counts as false.
        BooleanValue boldProp = (BooleanValue) props.findProperty(105);
        if (boldProp != null) {
            bold = boldProp.getValue();
        }
        BooleanValue italicProp = (BooleanValue) props.findProperty(104);
        if (italicProp != null) {
            italic = italicProp.getValue();
        }
        
        // With neither flag set, the result is null and no span is made. The result is an Integer,
        // so runs with the same combination compare equal in AbstractSpanFactory.replace and share
        // one span.
        return (!bold) ? ((!italic) ? null : Integer.valueOf(Typeface.ITALIC)) : ((!italic) ? Integer.valueOf(Typeface.BOLD) : Integer.valueOf(Typeface.BOLD_ITALIC));

	}

}
