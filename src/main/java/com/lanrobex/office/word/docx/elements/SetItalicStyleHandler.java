/*
 * Stores IntProperty 2 under id 115 for a true value. The underline, strike and toggle handlers
 * write other values under the same id, so only the last one applied survives.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.xml.values.BooleanValue;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.handlers.ContentListener;
import com.lanrobex.office.word.handlers.WeakRefHolder;

class SetItalicStyleHandler extends  WeakRefHolder implements ContentListener {
	public SetItalicStyleHandler(final RunPropertiesParser parser) {
		super(parser);
	}
	@Override
	public void accept(BooleanValue value) {
		// Written only for a true value, so an explicit false sets nothing.
		if (value.getValue()) {
			((RunPropertiesParser) referent.get()).runProperties.put(115, IntProperty.of(2));
		}
	}
}
