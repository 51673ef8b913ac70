/*
 * Writes the boolean of a keepLines child into the owning ParagraphPropertiesHandler's
 * paragraphProps under key 223. It unboxes getValue() and converts it to the document model's
 * BooleanValue through valueOf.
 */
package com.lanrobex.office.word.propertyparsers;

import com.lanrobex.office.word.handlers.WeakRefHolder;
import com.lanrobex.office.word.handlers.ContentListener;
import com.lanrobex.office.xml.values.BooleanValue;

/**
 * Handles &lt;w:keepLines&gt;.
 */
class KeepLinesHandler
		extends WeakRefHolder
		implements ContentListener {

	public KeepLinesHandler(ParagraphPropertiesHandler pPropertiesHandler) {
		super(pPropertiesHandler);
	}

	@Override
	public void accept(BooleanValue pairedValue) {
		((ParagraphPropertiesHandler) referent.get()).paragraphProps.setProperty(223, com.lanrobex.office.word.documentModel.properties.BooleanValue.valueOf((boolean)pairedValue.getValue()));
	}
}
