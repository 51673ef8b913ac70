/*
 * Holds five int constants, view00 to view04, under the high half 0x7f0d, with the low bits equal
 * to each suffix.
 */
package com.lanrobex.edit;

public final class ViewIds
{

	public static final int view00 = 0x7f0d0000;

	public static final int view01 = 0x7f0d0001;

	public static final int view02 = 0x7f0d0002;

	public static final int view03 = 0x7f0d0003;

	public static final int view04 = 0x7f0d0004;

}
