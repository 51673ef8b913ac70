package com.lanrobex.office.parser;

import org.xml.sax.Attributes;

/**
 * Takes the child start tags of a scoped element in its place; an implementation gives the step
 * under one of its two names.
 */
public interface StartTagHandler {
	default void handleStart(OfficeXmlParser parser, String name, Attributes attributes) throws ParseException2 {
		startChild(parser, name, attributes);
	}

	default void startChild(OfficeXmlParser parser, String name, Attributes attributes) throws ParseException2 {
		handleStart(parser, name, attributes);
	}
}
