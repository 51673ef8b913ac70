/*
 * Maps character property 112 to vertical position: 1 builds a SuperscriptSpan, 2 a SubscriptSpan,
 * and any other value no span, though that value can still end the previous stretch.
 */
package com.lanrobex.office.word.io.spans;

import android.text.style.MetricAffectingSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;

import com.lanrobex.office.word.documentModel.Document;
import com.lanrobex.office.word.documentModel.properties.IntProperty;

final class SuperscriptSpanFactory extends CharacterFactory {

	protected Object scriptSpan(IntProperty prop, Document document) {
		MetricAffectingSpan span = null;
		switch (prop.getIntValue()) {
		case 1:
			span = new SuperscriptSpan();
			break;
		case 2:
			span = new SubscriptSpan();
			break;
		}
		return span;
	}

	@Override
	protected Object buildSpan(Object value, Document document) {
		return scriptSpan((IntProperty) value, document);
	}

	@Override
	protected int typeCode() {
		return 112;
	}

}
