/*
 * Writes the boolean of a pageBreakBefore child into the owning ParagraphPropertiesHandler's
 * paragraphProps under key 224. It unboxes getValue() and converts it with the document model's
 * BooleanValue.valueOf.
 */
package com.lanrobex.office.word.propertyparsers;

import com.lanrobex.office.word.handlers.WeakRefHolder;
import com.lanrobex.office.word.handlers.ContentListener;
import com.lanrobex.office.xml.values.BooleanValue;

class PageBreakBeforeHandler
		extends WeakRefHolder
		implements ContentListener {

	public PageBreakBeforeHandler(ParagraphPropertiesHandler pPropertiesHandler) {
		super(pPropertiesHandler);
	}

	@Override
	public void accept(BooleanValue pairedValue) {
		((ParagraphPropertiesHandler) referent.get()).paragraphProps.setProperty(224, com.lanrobex.office.word.documentModel.properties.BooleanValue.valueOf((boolean)pairedValue.getValue()));
	}
}
