/*
 * Holds three int constants sharing the high half 0x7f0c, numbered by suffix.
 */
package com.lanrobex.edit;

public final class LayoutIds
{

	public static final int layout00 = 0x7f0c0000;

	public static final int layout01 = 0x7f0c0001;

	public static final int layout02 = 0x7f0c0002;

}
