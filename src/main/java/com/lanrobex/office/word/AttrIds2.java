/*
 * Holds one int constant and a one-element int array, both fixed at class load.
 */
package com.lanrobex.office.word;

public final class AttrIds2 {
	public final static int attrB0 = 0;


	public final static int attrA0[] = new int[] { 2130771968 };

}
