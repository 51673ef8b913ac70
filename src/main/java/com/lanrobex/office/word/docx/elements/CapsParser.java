/*
 * Takes the boolean parsed for the caps child of RunPropertiesParser, converts it to the
 * document-model BooleanValue and stores it in that parser's current run properties under id 128.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.xml.values.BooleanValue;
import com.lanrobex.office.word.handlers.ContentListener;
import com.lanrobex.office.word.handlers.WeakRefHolder;

class CapsParser extends WeakRefHolder implements ContentListener {

	public CapsParser(RunPropertiesParser handler) {
		super(handler);
	}

	@Override
	public void accept(BooleanValue value) {
		((RunPropertiesParser)referent.get()).runProperties.putProperty(128, 
				com.lanrobex.office.word.documentModel.properties.BooleanValue.valueOf(value.getValue()));
	}

}
