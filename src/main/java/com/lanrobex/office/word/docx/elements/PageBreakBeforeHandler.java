/*
 * Copies the on/off value of a pageBreakBefore element into the props of the owning
 * ParagraphPropertiesHandler under property id 224, converting it to a document-model
 * BooleanValue.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.xml.values.BooleanValue;
import com.lanrobex.office.word.handlers.ContentListener;
import com.lanrobex.office.word.handlers.WeakRefHolder;

class PageBreakBeforeHandler extends WeakRefHolder implements ContentListener {

	public PageBreakBeforeHandler(ParagraphPropertiesHandler target) {
		super(target);
	}

	@Override
	public void accept(BooleanValue onOff) {
		// The referent is the handler passed to the constructor, and its props were created in its
		// startElement.
		ParagraphPropertiesHandler ph = ((ParagraphPropertiesHandler) referent
				.get());
		ph.props.setProperty(224,
				com.lanrobex.office.word.documentModel.properties.BooleanValue
						.valueOf(onOff.getValue().booleanValue()));
	}
}
