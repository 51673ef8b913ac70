/*
 * Holds an int constant of 0 and a one-element int array.
 */
package com.lanrobex.office.excel;

public final class StyleableIds {

	public static final int styleable1 = 0;
	public static final int[] styleable2 = { 2130771968 };

}
