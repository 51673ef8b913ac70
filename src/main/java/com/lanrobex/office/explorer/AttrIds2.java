/*
 * Holds fixed int constants: two scalar zeros and two one-element int arrays.
 */
package com.lanrobex.office.explorer;

public final class AttrIds2 {
	public static final int ATTR_c = 0;
	public static final int ATTR_d = 0;
	public static final int[] ATTR_a = { 2130771969 };
	public static final int[] ATTR_b = { 2130771968 };
}
