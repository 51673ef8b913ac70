/*
 * Reads character property 114 and builds a StrikethroughSpan when its integer value is non-zero;
 * a zero value is tracked like any other but yields no span.
 */
package com.lanrobex.office.word.io.spans;

import android.text.style.StrikethroughSpan;

import com.lanrobex.office.word.documentModel.Document;
import com.lanrobex.office.word.documentModel.properties.IntProperty;

final class StrikethroughFactory extends CharacterFactory {

	protected Object strikethroughSpan(IntProperty prop, Document document) {
		return ((prop.getIntValue() != 0) ? new StrikethroughSpan() : null);
	}

	@Override
	protected Object buildSpan(Object value, Document document) {
		return strikethroughSpan((IntProperty) value, document);
	}

	@Override
	protected int typeCode() {
		return 114;
	}

}
