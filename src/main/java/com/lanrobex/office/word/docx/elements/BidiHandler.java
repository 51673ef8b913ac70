/*
 * Copies the on/off value of a bidi element into the props of the owning
 * ParagraphPropertiesHandler under property id 220, converting the XML boolean into the
 * document-model BooleanValue.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.xml.values.BooleanValue;
import com.lanrobex.office.word.handlers.ContentListener;
import com.lanrobex.office.word.handlers.WeakRefHolder;

class BidiHandler extends WeakRefHolder implements ContentListener {

	public BidiHandler(ParagraphPropertiesHandler target) {
		super(target);
	}

	@Override
	public void accept(BooleanValue onOff) {
		ParagraphPropertiesHandler ph = ((ParagraphPropertiesHandler) referent
				.get());
		ph.props.setProperty(220, com.lanrobex.office.word.documentModel.properties.BooleanValue
				.valueOf(onOff.getValue().booleanValue()));
	}

}
