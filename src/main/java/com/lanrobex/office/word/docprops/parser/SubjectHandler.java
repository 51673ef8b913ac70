/*
 * Writes the subject element's text to the reader context as a StringValue under paragraph-format
 * key 601. The context is reached through owner, then CoreProperties.contextRef.
 */
package com.lanrobex.office.word.docprops.parser;

import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.word.ooxml.export.WordReaderContext;
import com.lanrobex.office.word.documentModel.properties.StringValue;

class SubjectHandler extends PropertyHandler {

	public SubjectHandler(CoreProperties cp) {
		super(-4, "subject", cp);
	}

	@Override
	protected void onText(String value, OfficeXmlParser pss) {
		((WordReaderContext) ((CoreProperties) owner.get()).contextRef.get()).setParagraphFormat(601, new StringValue(value));
	}

}
