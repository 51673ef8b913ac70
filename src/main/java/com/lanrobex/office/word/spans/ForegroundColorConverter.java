/*
 * Maps a ForegroundColorSpan to property 108, holding its color int in an AutoIntValue, just as
 * the background converter does under 109. Unlike the other converters, this class is not final.
 */
package com.lanrobex.office.word.spans;

import android.text.style.ForegroundColorSpan;

import com.lanrobex.office.word.documentModel.Document2;
import com.lanrobex.office.word.documentModel.properties.AutoIntValue;
import com.lanrobex.office.word.documentModel.properties.PropertyValue;

class ForegroundColorConverter extends AbstractSpanConverter {

	protected PropertyValue convertForeground(ForegroundColorSpan span, Document2 doc) {
		return new AutoIntValue(span.getForegroundColor());
	}

	@Override
	protected PropertyValue convert(Object span, Document2 doc) {
		return convertForeground((ForegroundColorSpan) span, doc);
	}

	@Override
	protected int getCode() {
		return 108;
	}

}
