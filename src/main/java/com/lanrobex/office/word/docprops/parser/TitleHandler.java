/*
 * Writes the title element's text to the reader context as a StringValue under paragraph-format
 * key 600. The context is reached through owner, then CoreProperties.contextRef.
 */
package com.lanrobex.office.word.docprops.parser;

import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.word.ooxml.export.WordReaderContext;
import com.lanrobex.office.word.documentModel.properties.StringValue;

class TitleHandler extends PropertyHandler {

	public TitleHandler(CoreProperties cp) {
		super(-4, "title", cp);
	}

	@Override
	protected void onText(String value, OfficeXmlParser pss) {
		((WordReaderContext) ((CoreProperties) owner.get()).contextRef.get()).setParagraphFormat(600, new StringValue(value));
	}

}
