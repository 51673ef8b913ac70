/*
 * Keeps six fixed public integer constants in a final class, read through static fields without an
 * instance.
 */
package com.lanrobex.office.word;

public final class ViewIds {
	public static final int view7f09000d = 2131296269;
	public static final int view7f090002 = 2131296258;
	public static final int view7f090001 = 2131296257;
	public static final int view7f090003 = 2131296259;
	public static final int view7f090004 = 2131296260;
	public static final int view7f090000 = 2131296256;
}
