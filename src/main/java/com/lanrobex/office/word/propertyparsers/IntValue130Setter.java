package com.lanrobex.office.word.propertyparsers;

import com.lanrobex.office.xml.values.IntegerValue;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.ooxml.export.listeners.IntegerListener;
import com.lanrobex.office.word.handlers.WeakRefHolder;

class IntValue130Setter extends WeakRefHolder implements IntegerListener {

	public IntValue130Setter(RunPropertiesHandler handler) {
		super(handler);
	}

	@Override
	public void accept(IntegerValue v) {
		((RunPropertiesHandler) referent.get()).properties.setProperty(130, IntProperty.valueOf((int) v.getValue()));
	}

}
