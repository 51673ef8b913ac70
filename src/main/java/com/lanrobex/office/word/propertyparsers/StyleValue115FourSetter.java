/*
 * Listener that, on any boolean it receives, sets property 115 of the owning
 * RunPropertiesHandler's paragraphStyleRef to IntProperty 4. StyleValue115Toggler reads back that
 * 4 and replaces it with 5.
 */
package com.lanrobex.office.word.propertyparsers;

import com.lanrobex.office.xml.values.BooleanValue;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.handlers.ContentListener;
import com.lanrobex.office.word.handlers.WeakRefHolder;

class StyleValue115FourSetter extends WeakRefHolder implements ContentListener {

	public StyleValue115FourSetter(RunPropertiesHandler handler) {
		super(handler);
	}

	@Override
	public void accept(BooleanValue v) {
		IntProperty styleValue;
		if ((boolean) v.getValue()) {
			styleValue = IntProperty.valueOf(4);
		} else {
			// the flag's value does not change the result
			styleValue = IntProperty.valueOf(4);
		}
		((RunPropertiesHandler) referent.get()).paragraphStyleRef.setProperty(115, styleValue);
	}

}
