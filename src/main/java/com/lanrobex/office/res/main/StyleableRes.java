/*
 * Same one-entry attribute array and index 0 as alt StyleableRes.
 */
package com.lanrobex.office.res.main;

public final class StyleableRes {

	public static final int[] styleableAttrs = new int[] { 0x7f010000 };
	public static final int styleableIndex = 0;
}
