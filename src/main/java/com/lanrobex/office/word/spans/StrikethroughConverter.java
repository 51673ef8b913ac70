/*
 * Sets property 114 to 1 for any StrikethroughSpan. The value is constant: neither the span nor
 * the document is read.
 */
package com.lanrobex.office.word.spans;

import android.text.style.StrikethroughSpan;

import com.lanrobex.office.word.documentModel.Document2;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.documentModel.properties.PropertyValue;

final class StrikethroughConverter extends AbstractSpanConverter {

	protected PropertyValue convertStrike(StrikethroughSpan span, Document2 doc) {
		return IntProperty.valueOf(1);
	}

	@Override
	protected PropertyValue convert(Object span, Document2 doc) {
		return convertStrike((StrikethroughSpan) span, doc);
	}

	@Override
	protected int getCode() {
		return 114;
	}

}
