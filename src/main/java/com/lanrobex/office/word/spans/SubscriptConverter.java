/*
 * Sets property 112 to 2 for a SubscriptSpan. SuperscriptConverter writes the same code with 1, so
 * both states share one property with distinct values.
 */
package com.lanrobex.office.word.spans;

import android.text.style.SubscriptSpan;

import com.lanrobex.office.word.documentModel.Document2;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.documentModel.properties.PropertyValue;

final class SubscriptConverter extends AbstractSpanConverter {

	protected PropertyValue convertSubscript(SubscriptSpan span, Document2 doc) {
		return IntProperty.valueOf(2);
	}

	@Override
	protected PropertyValue convert(Object span, Document2 doc) {
		return convertSubscript((SubscriptSpan) span, doc);
	}

	@Override
	protected int getCode() {
		return 112;
	}

}
