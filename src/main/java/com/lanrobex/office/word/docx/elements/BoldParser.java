/*
 * Takes the boolean parsed for the b child of RunPropertiesParser, converts it to the
 * document-model BooleanValue and stores it in that parser's current run properties under id 105.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.xml.values.BooleanValue;
import com.lanrobex.office.word.handlers.ContentListener;
import com.lanrobex.office.word.handlers.WeakRefHolder;

class BoldParser extends WeakRefHolder implements ContentListener {

	public BoldParser(RunPropertiesParser handler) {
		super(handler);
	}

	@Override
	public void accept(BooleanValue value) {
		((RunPropertiesParser)referent.get()).runProperties.putProperty(105, 
				com.lanrobex.office.word.documentModel.properties.BooleanValue.valueOf(value.getValue()));
	}

}
