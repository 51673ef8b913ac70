/*
 * Exposes two single-element int arrays and two zero index constants as shared static values.
 */
package com.lanrobex.edit;

public final class  StyleableIds {
	 
	public static final int indexStart = 0;
	public static final int indexEnd = 0;
	
	public static final int[] firstStyleableIds = {
	2130771969
	};
	public static final int[] secondStyleableIds = {
	2130771968
	};
	
	 
	}
