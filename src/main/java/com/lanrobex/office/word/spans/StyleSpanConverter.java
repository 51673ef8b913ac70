/*
 * Splits a StyleSpan's style bits into two boolean properties: the BOLD bit sets 105 and the
 * ITALIC bit sets 104. So BOLD_ITALIC sets both and NORMAL sets neither. The class implements
 * SpanConverter directly because one span can write two codes.
 */
package com.lanrobex.office.word.spans;

import android.graphics.Typeface;
import android.text.style.StyleSpan;

import com.lanrobex.office.word.documentModel.Document2;
import com.lanrobex.office.word.documentModel.properties.BooleanValue;
import com.lanrobex.office.word.documentModel.properties.PropertyCollection;

final class StyleSpanConverter implements SpanConverter {

	@Override
	public void apply(Object span, PropertyCollection target, Document2 doc) {
		final StyleSpan bold = (StyleSpan) span;
		int style = bold.getStyle();
		if ((style & Typeface.BOLD) != 0) {
			target.setProperty(105, BooleanValue.TRUE);
		}
		if ((style & Typeface.ITALIC) != 0) {
			target.setProperty(104, BooleanValue.TRUE);
		}
	}

}
