/*
 * Holds a single literal int constant named MISC_a.
 */
package com.lanrobex.office.explorer;

public final class MiscIds {
	public static final int MISC_a = 2131558401;
}
