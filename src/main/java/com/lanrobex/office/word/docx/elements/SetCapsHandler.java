/*
 * Stores the boolean, true or false, under id 116 of the runProperties. The value arrives as the
 * XML BooleanValue and is stored as the documentModel class of the same name.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.xml.values.BooleanValue;
import com.lanrobex.office.word.handlers.ContentListener;
import com.lanrobex.office.word.handlers.WeakRefHolder;

class SetCapsHandler extends WeakRefHolder implements ContentListener {
	public SetCapsHandler(final RunPropertiesParser parser) {
		super(parser);
	}
	@Override
	public void accept(BooleanValue value) {
		((RunPropertiesParser) referent.get()).runProperties.put(116,  com.lanrobex.office.word.documentModel.properties.BooleanValue.valueOf(value.getValue()));
	}
}
