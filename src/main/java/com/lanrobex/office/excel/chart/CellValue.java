/*
 * Holds one category cell for a chart: a set flag plus a shared-string index, text or number.
 */
package com.lanrobex.office.excel.chart;

class CellValue {

	public boolean hasValue;
	public int index;
	public String text;
	public double number;
	
	public CellValue() {
		hasValue = false;
		index = -1;
		text = null;
		number = 0.0;
	}

	public void setIndex(int i) {
		index = i;
	}
	
	public void setText(String value) {
		text = null;
		if (value != null)
			text = new String(value);
	}
	
}
