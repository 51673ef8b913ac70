package com.lanrobex.office.excel.drawing;

import java.util.HashMap;

/**
 * The element names met while parsing a part, each kept once.
 */
public class NameTable {
	private HashMap<String, ElementName> names;

	public void initialize() {
		// Must run before elementFor, which uses the map.
		names = new HashMap<String, ElementName>();
	}

	public ElementName elementFor(String symbol) {
		// The same symbol always gives the same ElementName.
		ElementName name = names.get(symbol);
		if (name == null) {
			name = new ElementName(symbol);
			names.put(symbol, name);
		}
		return name;
	}
}
