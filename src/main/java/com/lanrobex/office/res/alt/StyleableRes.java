/*
 * styleableAttrs holds the AttrRes value 0x7f010000, and styleableIndex 0 selects it.
 */
package com.lanrobex.office.res.alt;

public final class StyleableRes {

	public static final int[] styleableAttrs = new int[] { 0x7f010000 };
	public static final int styleableIndex = 0;
}
