/*
 * Copies the boolean of a vanish child into the owning RunPropertiesHandler's paragraphStyleRef
 * under key 116. It reaches that handler through referent.get() and converts the value to the
 * document model's BooleanValue.
 */
package com.lanrobex.office.word.propertyparsers;

import com.lanrobex.office.word.handlers.WeakRefHolder;
import com.lanrobex.office.word.handlers.ContentListener;
import com.lanrobex.office.xml.values.BooleanValue;

class VanishHandler
		extends WeakRefHolder
		implements ContentListener {

	public VanishHandler(RunPropertiesHandler parent) {
		super(parent);
	}
	
	@Override
	public void accept(BooleanValue pairedValue) {
		((RunPropertiesHandler) referent.get()).paragraphStyleRef.setProperty
			(116, com.lanrobex.office.word.documentModel.properties.BooleanValue.valueOf((boolean)pairedValue.getValue()));
	}
}
