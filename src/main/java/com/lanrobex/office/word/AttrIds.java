/*
 * Holds one fixed integer constant for code in this package.
 */
package com.lanrobex.office.word;

public final class AttrIds {
	public static final int attr7f010000 = 2130771968;
}
