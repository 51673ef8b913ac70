/*
 * Writes the boolean of a keepNext child into the owning ParagraphPropertiesHandler's
 * paragraphProps under key 222. It unboxes getValue() and converts it to the document model's
 * BooleanValue through valueOf.
 */
package com.lanrobex.office.word.propertyparsers;

import com.lanrobex.office.word.handlers.WeakRefHolder;
import com.lanrobex.office.word.handlers.ContentListener;
import com.lanrobex.office.xml.values.BooleanValue;

/**
 * Handles &lt;w:keepNext&gt;.
 */
class KeepNextHandler
		extends WeakRefHolder
		implements ContentListener {

	public KeepNextHandler(ParagraphPropertiesHandler pPropertiesHandler) {
		super(pPropertiesHandler);
	}

	@Override
	public void accept(BooleanValue pairedValue) {
		((ParagraphPropertiesHandler) referent.get()).paragraphProps.setProperty(222, com.lanrobex.office.word.documentModel.properties.BooleanValue.valueOf((boolean)pairedValue.getValue()));
	}
}
