package com.lanrobex.office.parser;

import org.xml.sax.Attributes;

/**
 * A named element whose known children are listed as bindings; a child that no binding takes is
 * handed to handleLeaf, which skips it.
 */
public abstract class LeafHandler extends ElementHandler {
	public LeafHandler(int namespaceId, String tagName) {
		super(namespaceId, tagName);
	}

	public LeafHandler(String tagName) {
		super(tagName);
	}

	protected void handleLeaf(OfficeXmlParser parser) throws ParseException2 {
		// Unlike the base class, this skips without checking isStrict, so an unknown child never
		// fails the parse.
		parser.useFallbackHandler();
	}

	@Override
	public void rejectElement(OfficeXmlParser parser, String name, Attributes attributes) throws ParseException2 {
		handleLeaf(parser);
	}
}
