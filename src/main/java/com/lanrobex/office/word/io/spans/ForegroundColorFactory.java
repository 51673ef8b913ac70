/*
 * Wraps the integer color of character property 108 in a ForegroundColorSpan, using the value as
 * stored; a run without the property produces no span.
 */
package com.lanrobex.office.word.io.spans;

import android.text.style.ForegroundColorSpan;

import com.lanrobex.office.word.documentModel.Document;
import com.lanrobex.office.word.documentModel.properties.AutoIntValue;

final class ForegroundColorFactory extends CharacterFactory {

	protected Object foregroundSpan(AutoIntValue foregroundColor,
			Document document) {
		return new ForegroundColorSpan(foregroundColor.getValue());
	}

	@Override
	protected Object buildSpan(Object value, Document document) {
		return foregroundSpan((AutoIntValue) value, document);
	}

	@Override
	protected int typeCode() {
		return 108;
	}

}
