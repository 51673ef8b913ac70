/*
 * Reads the start attribute of a pgNumType start tag. When the attribute is present it is parsed
 * to an integer and passed to setStartPage; when it is absent the handler is not called.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.parser.NamedElementHandler;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.xml.values.IntegerValue;

import org.xml.sax.Attributes;

public class PageNumberTypeParser extends NamedElementHandler {

	protected PageNumberTypeHandler handler;

	public PageNumberTypeParser(PageNumberTypeHandler handler) {
		super("pgNumType");
		this.handler = handler;
	}

	@Override
	public void startElement(String localName, Attributes attrs, OfficeXmlParser parser) throws ParseException2 {
		super.startElement(localName, attrs, parser);

		final String attrValue = getAttribute(attrs, "start", parser);
		if (attrValue != null) {
			// A new IntegerValue is made per tag, since only one attribute is read.
			IntegerValue value = new IntegerValue();
			value.setFromString(attrValue);
			handler.setStartPage(value.getValue());
		}
	}
}
