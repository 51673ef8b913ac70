package com.lanrobex.office.excel;

/**
 * String resource ids.
 */
public final class StringIds {

	public static final int string1 ;
	public static final int string2 = 2131558401;

	static {
		string1 = 2131558400;
	}
}
