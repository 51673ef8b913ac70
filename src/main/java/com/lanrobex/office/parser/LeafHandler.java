package com.lanrobex.office.parser;

import org.xml.sax.Attributes;

/**
 * An element handled as a whole when it opens; its children are skipped.
 */
public abstract class LeafHandler extends NamedHandler {
	public LeafHandler(int namespaceId, String tagName) {
		super(namespaceId, tagName);
	}

	public LeafHandler(String tagName) {
		super(tagName);
	}

	protected abstract void handleLeaf(OfficeXmlParser parser) throws ParseException2;

	@Override
	public void open(String name, Attributes attributes, OfficeXmlParser parser) throws ParseException2 {
		super.open(name, attributes, parser);
		handleLeaf(parser);
	}
}
