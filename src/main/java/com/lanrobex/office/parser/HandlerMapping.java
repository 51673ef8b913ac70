package com.lanrobex.office.parser;

/**
 * Gives a namespace uri the fixed id that the handlers look it up by; a table of these ends with
 * a null uri.
 */
public class HandlerMapping {
	/**
	 * Null only in the entry that ends a table.
	 */
	public final String uri;
	public final int id;

	public HandlerMapping(String uri, int id) {
		this.uri = uri;
		this.id = id;
	}
}
