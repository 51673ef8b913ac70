/*
 * Collects ten fixed integer constants and an alias to the charset name array from the R class.
 */
package com.lanrobex.office.word;

import com.dydstud.docs.R;

public final class MenuIds {
	public static final int menu7f0b0011 = 2131427345;
	public static final int menu7f0b0012 = 2131427346;
	public static final int menu7f0b000b = 2131427339;
	public static final int menu7f0b000a = 2131427338;
	public static final int menu7f0b000e = 2131427342;
	public static final int menu7f0b000c = 2131427340;
	public static final int menu7f0b000f = 2131427343;
	public static final int menu7f0b000d = 2131427341;
	public static final int menu7f0b0010 = 2131427344;
	public static final int menu7f0b0013 = 2131427347;
	/**
	 * Taken from the generated R class rather than written as a number, so it tracks the resource
	 * build.
	 */
	public static final int charsetNames = R.array.charsetNames;
}
