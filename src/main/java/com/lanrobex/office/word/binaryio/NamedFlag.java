/*
 * Holds a name, starting empty, and a public enabled switch, starting false.
 */
package com.lanrobex.office.word.binaryio;

public class NamedFlag {
	String name = new String();
	public boolean enabled = false;
}
