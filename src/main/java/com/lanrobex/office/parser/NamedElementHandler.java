/*
 * Behaves as RejectingHandler: any child element start throws ParseException2.
 */
package com.lanrobex.office.parser;

public class NamedElementHandler extends RejectingHandler {
	public NamedElementHandler(int namespace,String tag) {
		super(namespace,tag);
	}

	public NamedElementHandler(String tag) {
		super(tag);
	}

}
