package com.lanrobex.office.parser;

import java.io.IOException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Skips an element the handlers do not know, with all its content, then gives the events back
 * to the parser.
 */
public class FallbackHandler extends DefaultHandler {
	private final OfficeXmlParser parser;
	/**
	 * Starts at 1 for the skipped element, whose start tag was consumed before this handler took
	 * over.
	 */
	private int depth = 1;

	public FallbackHandler(OfficeXmlParser parser) {
		this.parser = parser;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		depth++;
		try {
			// a listener set on the parser gets the skipped content too
			if (parser.listener != null) {
				parser.listener.startElement(qName, attributes);
			}
		} catch (IOException e) {
			// IOException is wrapped because SAX callbacks may throw only SAXException.
			throw new SAXException(e);
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		try {
			if (parser.listener != null) {
				parser.listener.characters(ch, start, length);
			}
		} catch (IOException e) {
			throw new SAXException(e);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		try {
			if (parser.listener != null) {
				// The listener gets the end tag before the parser takes events back.
				parser.listener.endElement(qName);
			}
		} catch (IOException e) {
			throw new SAXException(e);
		}
		// For <x><y/></x>, the start of y brings depth to 2, its end brings it to 1, and the end
		// of x brings it to 0, which hands events back.
		if (--depth == 0) {
			parser.popNamespaces();
			// From here on, SAX events go to the parser again.
			parser.xmlReader.setContentHandler(parser);
		}
	}
}
