/*
 * Accepts only children that the guard matches: each child start is checked against the guard and
 * dispatched to it, and any other child throws ParseException2.
 */
package com.lanrobex.office.parser;

import org.xml.sax.Attributes;

public class GuardedHandler extends NamedHandler {
	protected 	ElementHandler2 guard;
	
	public GuardedHandler(String tag, ElementHandler2 guard) {
		super(tag);
		this.guard = guard;
	}
	
	@Override
	public void handleStart(OfficeXmlParser parser, String name,
			Attributes attributes) throws ParseException2 {
		if (!guard.matches(name, parser))
			throw new ParseException2();
		
		dispatch(guard, parser, name, attributes);
	}
	
	
}
