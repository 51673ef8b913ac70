/*
 * Stores the parsed integer unchanged as an IntProperty under id 130 of the runProperties, e.g. 16
 * stores IntProperty.of(16) and replaces any earlier value.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.xml.values.IntegerValue;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.handlers.CharsListener;
import com.lanrobex.office.word.handlers.WeakRefHolder;

class SetKerningHandler extends WeakRefHolder implements CharsListener {
	public SetKerningHandler(final RunPropertiesParser parser) {
		super(parser);
	}
	@Override
	public void accept(IntegerValue value) {
		((RunPropertiesParser) referent.get()).runProperties.put(
				130, IntProperty.of(value.getValue()));
	}
}
