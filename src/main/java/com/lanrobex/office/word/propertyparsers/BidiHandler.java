/*
 * Writes the boolean of a bidi child into the owning ParagraphPropertiesHandler's paragraphProps
 * under key 220. It reaches that handler through referent.get() and converts the value to the
 * document model's BooleanValue.
 */
package com.lanrobex.office.word.propertyparsers;

import com.lanrobex.office.word.handlers.WeakRefHolder;
import com.lanrobex.office.word.handlers.ContentListener;
import com.lanrobex.office.xml.values.BooleanValue;

class BidiHandler
		extends WeakRefHolder
		implements ContentListener {

	public BidiHandler(ParagraphPropertiesHandler pPropertiesHandler) {
		super(pPropertiesHandler);
	}

	@Override
	public void accept(BooleanValue pairedValue) {
		((ParagraphPropertiesHandler) referent.get()).paragraphProps.setProperty
		(220,
			com.lanrobex.office.word.documentModel.properties.BooleanValue.valueOf((boolean)pairedValue.getValue())
		);
	}

}
