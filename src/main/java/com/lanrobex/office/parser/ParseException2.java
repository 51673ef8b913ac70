/*
 * SAXException subtype, so it passes out of SAX callbacks such as startElement without wrapping.
 */
package com.lanrobex.office.parser;

import org.xml.sax.SAXException;

public class ParseException2 extends SAXException {
	private static final long serialVersionUID = 1L;

	public ParseException2() {
		super();
	}
	
	public ParseException2(Exception e) {
		super(e);
	}
}
