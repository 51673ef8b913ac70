package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.xml.values.BooleanValue;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.handlers.ContentListener;
import com.lanrobex.office.word.handlers.WeakRefHolder;

/**
 * Writes IntProperty 1 under id 114 for a true value.
 */
class SetSuperscriptOffHandler extends WeakRefHolder implements ContentListener {
	public SetSuperscriptOffHandler(final RunPropertiesParser parser) {
		super(parser);
	}
	@Override
	public void accept(BooleanValue value) {
		// Written only for a true value, so an explicit false sets nothing.
		if (value.getValue()) {
			IntProperty prop = IntProperty.of(1);
			((RunPropertiesParser) referent.get()).runProperties.put(114, prop);
		}
	}
}
