/*
 * Listener that casts a parsed IntegerValue to int and stores it as property 130 of the owning
 * RunPropertiesHandler's paragraphStyleRef. The handler is reached through the weak referent held
 * by WeakRefHolder.
 */
package com.lanrobex.office.word.propertyparsers;

import com.lanrobex.office.xml.values.IntegerValue;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.handlers.CharsListener;
import com.lanrobex.office.word.handlers.WeakRefHolder;

class IntValue130Setter extends WeakRefHolder implements CharsListener {

	public IntValue130Setter(RunPropertiesHandler handler) {
		super(handler);
	}

	@Override
	public void accept(IntegerValue v) {
		((RunPropertiesHandler) referent.get()).paragraphStyleRef.setProperty(130, IntProperty.valueOf((int) v.getValue()));
	}

}
