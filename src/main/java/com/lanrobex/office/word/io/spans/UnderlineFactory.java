/*
 * Reads character property 106 and adds an UnderlineSpan for any non-zero value; zero means no
 * underline and yields no span.
 */
package com.lanrobex.office.word.io.spans;

import android.text.style.UnderlineSpan;

import com.lanrobex.office.word.documentModel.Document;
import com.lanrobex.office.word.documentModel.properties.IntProperty;

final class UnderlineFactory extends CharacterFactory {

	protected Object underlineSpan(IntProperty prop, Document document) {
		return ((prop.getIntValue() != 0) ? new UnderlineSpan() : null);
	}

	@Override
	protected Object buildSpan(Object value, Document document) {
		return underlineSpan((IntProperty) value, document);
	}

	@Override
	protected int typeCode() {
		return 106;
	}

}
