/*
 * Holds four numbered int constants set in a static block and four keyboard XML values copied from
 * R.
 */
package com.lanrobex.office.excel;

import com.dydstud.docs.R;

public final class IntegerIds {

	/**
	 * These are blank finals, so unlike literal initializers they are not compile-time constants
	 * and the compiler does not inline them into callers.
	 */
	public static final int integer1;
	public static final int integer2;
	public static final int integer3;
	public static final int integer4;

	static {
		integer1 = 2131034115;
		integer2 = 2131034113;
		integer3 = 2131034114;
		integer4 = 2131034112;
	}

	// Keyboard layouts read by name
	public static final int keyboard_landscape = R.xml.excel_keyboard_landscape;
	public static final int keyboard_landscape_shifted = R.xml.excel_keyboard_landscape_shifted;
	public static final int keyboard_portrait = R.xml.excel_keyboard_portrait;
	public static final int keyboard_portrait_shifted = R.xml.excel_keyboard_portrait_shifted;
}
