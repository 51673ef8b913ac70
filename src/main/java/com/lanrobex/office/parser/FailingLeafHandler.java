/*
 * Leaf handler whose handleLeaf always throws ParseException2, so the parse fails whenever such a
 * leaf is handled.
 */
package com.lanrobex.office.parser;

public class FailingLeafHandler extends LeafHandler {
	public FailingLeafHandler(int namespaceId,String tag) {
		super(namespaceId,tag);
	}
	
	public FailingLeafHandler(String tag) {
		super(tag);
	}

	@Override
	protected void handleLeaf(OfficeXmlParser parser) throws ParseException2 {
		throw new ParseException2();
	}
	
}
