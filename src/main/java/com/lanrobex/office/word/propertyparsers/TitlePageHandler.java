/*
 * Stores a boolean for the titlePg child under key 325 in the owning SectionPropertiesHandler's
 * sectionProps.
 */
package com.lanrobex.office.word.propertyparsers;

import com.lanrobex.office.word.handlers.WeakRefHolder;
import com.lanrobex.office.word.handlers.ContentListener;
import com.lanrobex.office.xml.values.BooleanValue;

class TitlePageHandler
		extends WeakRefHolder
		implements ContentListener {

	public TitlePageHandler(SectionPropertiesHandler pPropertiesHandler) {
		super(pPropertiesHandler);
	}

	@Override
	public void accept(BooleanValue pairedValue) {
		boolean flag;
		// When getFlag() is true the value is taken as true without reading getValue(); otherwise
		// getValue() is unboxed as it is.
		if (pairedValue.getFlag() == true) {
			flag = true;
		}
		else {
			flag = (boolean)pairedValue.getValue();
		}
		((SectionPropertiesHandler) referent.get()).sectionProps.setProperty(325, com.lanrobex.office.word.documentModel.properties.BooleanValue.valueOf(flag));
	}
}
