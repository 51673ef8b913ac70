/*
 * Writes the creator element's text to the reader context as a StringValue under paragraph-format
 * key 602. The context is reached through owner, then CoreProperties.contextRef.
 */
package com.lanrobex.office.word.docprops.parser;

import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.word.ooxml.export.WordReaderContext;
import com.lanrobex.office.word.documentModel.properties.StringValue;

class CreatorHandler extends PropertyHandler {

	public CreatorHandler(CoreProperties cp) {
		super(-4, "creator", cp);
	}

	@Override
	protected void onText(String value, OfficeXmlParser pss) {
		((WordReaderContext) ((CoreProperties) owner.get()).contextRef.get()).setParagraphFormat(602, new StringValue(value));
	}

}
