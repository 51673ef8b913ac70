package com.lanrobex.office.parser;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Skips an element the handlers do not know, with all its content, then gives the events back
 * to the parser.
 */
public class FallbackHandler extends DefaultHandler {
	private final OfficeXmlParser parser;
	private int depth = 1;

	public FallbackHandler(OfficeXmlParser parser) {
		this.parser = parser;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		depth++;
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if (--depth == 0) {
			parser.popNamespaces();
			parser.xmlReader.setContentHandler(parser);
		}
	}
}
