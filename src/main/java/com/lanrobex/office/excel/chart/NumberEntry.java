/*
 * Holds one series point value and whether it was set.
 */
package com.lanrobex.office.excel.chart;

class NumberEntry {

	public double value;
	public boolean set;
	
	public NumberEntry() {
		value = 0.0;
		set = false;
	}

}
