/*
 * Holds a single mutable name with a plain getter and setter.
 */
package com.lanrobex.office.drawing;

public class NamedValue {
	protected String	name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
