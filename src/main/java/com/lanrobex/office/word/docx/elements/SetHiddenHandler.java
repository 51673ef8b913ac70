/*
 * Stores the boolean, true or false, under id 127 of the runProperties. It converts the XML
 * BooleanValue to the documentModel BooleanValue and replaces any earlier value.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.xml.values.BooleanValue;
import com.lanrobex.office.word.handlers.ContentListener;
import com.lanrobex.office.word.handlers.WeakRefHolder;

class SetHiddenHandler extends WeakRefHolder implements ContentListener {
	public SetHiddenHandler(final RunPropertiesParser parser) {
		super(parser);
	}
	@Override
	public void accept(BooleanValue value) {
		((RunPropertiesParser) referent.get()).runProperties.put(127, com.lanrobex.office.word.documentModel.properties.BooleanValue.valueOf(value.getValue()));
	}
}
