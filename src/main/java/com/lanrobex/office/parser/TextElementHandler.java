/*
 * open clears the buffer, and characters appends every text chunk the parser hands over. close
 * then passes the whole string to onText before the remaining end hooks run.
 */
package com.lanrobex.office.parser;

import org.xml.sax.Attributes;

/**
 * An element whose text is collected and handed over when it closes.
 */
public abstract class TextElementHandler extends NamedHandler {
	private final StringBuilder text = new StringBuilder();

	public TextElementHandler(int namespaceId, String tagName) {
		super(namespaceId, tagName);
	}

	public TextElementHandler(String tagName) {
		super(tagName);
	}

	protected abstract void onText(String text, OfficeXmlParser parser) throws ParseException2;

	@Override
	public void open(String name, Attributes attributes, OfficeXmlParser parser) throws ParseException2 {
		// Clearing the buffer here lets one handler instance serve many elements without carrying
		// text from one to the next.
		text.setLength(0);
		super.open(name, attributes, parser);
	}

	@Override
	public void characters(OfficeXmlParser parser, char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	@Override
	public void close(OfficeXmlParser parser) throws ParseException2 {
		onText(text.toString(), parser);
		super.close(parser);
	}
}
