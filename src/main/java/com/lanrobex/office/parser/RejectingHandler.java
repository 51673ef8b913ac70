/*
 * Handler for an element that must have no child elements: any child start throws ParseException2,
 * which fails the parse.
 */
package com.lanrobex.office.parser;

import org.xml.sax.Attributes;

public class RejectingHandler extends NamedHandler {
	public RejectingHandler(int namespaceId,String tagName) {
		super(namespaceId,tagName);
	}
	
	public RejectingHandler(String tagName) {
		super(tagName);
	}
	
	@Override
	public void handleStart(OfficeXmlParser parser, String name,
			Attributes attributes) throws ParseException2 {
		throw new ParseException2();
	}
}
