package com.lanrobex.office.parser;

/**
 * Takes the end tags of a scoped element in its place; an implementation gives the step under
 * one of its two names.
 */
public interface EndHandler {
	/**
	 * An implementation must override one of the two methods; if it overrides neither, each calls
	 * the other without end.
	 */
	default void matchEnd(OfficeXmlParser parser, String name) throws ParseException2 {
		handleEnd(parser, name);
	}

	default void handleEnd(OfficeXmlParser parser, String name) throws ParseException2 {
		matchEnd(parser, name);
	}
}
