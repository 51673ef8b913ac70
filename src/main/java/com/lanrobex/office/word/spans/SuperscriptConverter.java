/*
 * Sets property 112 to 1 for a SuperscriptSpan, the counterpart of the value 2 that
 * SubscriptConverter writes under the same code. Neither the span nor the document is read.
 */
package com.lanrobex.office.word.spans;

import android.text.style.SuperscriptSpan;

import com.lanrobex.office.word.documentModel.Document2;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.documentModel.properties.PropertyValue;

final class SuperscriptConverter extends AbstractSpanConverter {
	protected PropertyValue convertSuperscript(SuperscriptSpan span, Document2 doc) {
		return IntProperty.valueOf(1);
	}

	@Override
	protected PropertyValue convert(Object span, Document2 doc) {
		return convertSuperscript((SuperscriptSpan) span, doc);
	}

	@Override
	protected int getCode() {
		return 112;
	}

}
