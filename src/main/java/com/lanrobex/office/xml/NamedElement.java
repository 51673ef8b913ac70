package com.lanrobex.office.xml;

import com.lanrobex.office.parser.ElementHandler2;
import com.lanrobex.office.parser.NamedHandler;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;

import org.xml.sax.Attributes;

/**
 * An element that only wraps one child element, such as w:rPrDefault around w:rPr: the child's
 * handler takes the child, anything else is skipped.
 */
public class NamedElement extends NamedHandler {
	protected ElementHandler2 child;

	/**
	 * child may be null; then every child element goes to the superclass.
	 */
	public NamedElement(String tag, ElementHandler2 child) {
		super(tag);
		this.child = child;
	}

	@Override
	public void startChild(OfficeXmlParser parser, String name, Attributes attributes) throws ParseException2 {
		// Only an element that the child handler matches is handed to it. Others go to the
		// superclass.
		if (child != null && child.matches(name, parser)) {
			dispatch(child, parser, name, attributes);
		} else {
			super.startChild(parser, name, attributes);
		}
	}
}
