/*
 * Holds one per-point series color and whether it was set.
 */
package com.lanrobex.office.excel.chart;

class ColorEntry {

	public int color;
	public boolean set;
	
	public ColorEntry() {
		color = 0xFF000000;
		set = false;
	}
	
}
