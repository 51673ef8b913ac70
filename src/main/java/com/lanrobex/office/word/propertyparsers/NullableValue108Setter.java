/*
 * Color listener that writes property 108 of the owning RunPropertiesHandler's paragraphStyleRef.
 */
package com.lanrobex.office.word.propertyparsers;

import com.lanrobex.office.xml.values.ModelValue;
import com.lanrobex.office.word.documentModel.properties.AutoIntValue;
import com.lanrobex.office.word.docx.elements.ColorListener;
import com.lanrobex.office.word.handlers.WeakRefHolder;

class NullableValue108Setter extends WeakRefHolder implements ColorListener {

	public NullableValue108Setter(RunPropertiesHandler handler) {
		super(handler);
	}

	@Override
	public void setColor(ModelValue value) {
		// A clear flag stores the value's model unchanged; a set flag stores the shared
		// AutoIntValue.autoInstance instead, so key 108 is written in both cases.
		if (!value.getFlag()) {
			((RunPropertiesHandler) referent.get()).paragraphStyleRef.setProperty(108, value.getModel());
		} else {
			((RunPropertiesHandler) referent.get()).paragraphStyleRef.setProperty(108, AutoIntValue.autoInstance);
		}
	}

}
