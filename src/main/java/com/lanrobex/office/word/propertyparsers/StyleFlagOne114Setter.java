/*
 * Listener that, on any boolean it receives, sets property 114 of the owning
 * RunPropertiesHandler's paragraphStyleRef to IntProperty 1. StyleFlagOn114Setter writes 2 to the
 * same key.
 */
package com.lanrobex.office.word.propertyparsers;

import com.lanrobex.office.xml.values.BooleanValue;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.handlers.ContentListener;
import com.lanrobex.office.word.handlers.WeakRefHolder;

class StyleFlagOne114Setter extends WeakRefHolder implements ContentListener {

	public StyleFlagOne114Setter(RunPropertiesHandler handler) {
		super(handler);
	}

	@Override
	public void accept(BooleanValue v) {
		IntProperty styleValue;
		if ((boolean) v.getValue()) {
			styleValue = IntProperty.valueOf(1);
		} else {
			// the flag's value does not change the result
			styleValue = IntProperty.valueOf(1);
		}
		((RunPropertiesHandler) referent.get()).paragraphStyleRef.setProperty(114, styleValue);
	}

}
