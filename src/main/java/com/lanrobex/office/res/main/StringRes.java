/*
 * Holds one constant, 0x7f0d0001, the value alt ExtraRes also holds.
 */
package com.lanrobex.office.res.main;

public final class StringRes {

	public static final int string_7f0d0001 = 0x7f0d0001;
}
