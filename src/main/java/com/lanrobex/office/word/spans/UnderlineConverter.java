/*
 * Sets property 106 to 1 for any UnderlineSpan. The value does not depend on the span, and neither
 * argument is read.
 */
package com.lanrobex.office.word.spans;

import android.text.style.UnderlineSpan;

import com.lanrobex.office.word.documentModel.Document2;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.documentModel.properties.PropertyValue;

final class UnderlineConverter extends AbstractSpanConverter {

	protected PropertyValue convertUnderline(UnderlineSpan span, Document2 doc) {
		return IntProperty.valueOf(1);
	}

	@Override
	protected PropertyValue convert(Object span, Document2 doc) {
		return convertUnderline((UnderlineSpan) span, doc);
	}

	@Override
	protected int getCode() {
		return 106;
	}
}
