/*
 * Defines two int codes: 1 for on and 0 for off.
 */
package com.lanrobex.office.word.documentModel.properties;

public class ToggleFlags
{
	public static final int ON = 1;
	public static final int OFF = 0;
}
