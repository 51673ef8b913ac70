/*
 * Holds one series value; hasValue becomes true only through the value constructor or setValue.
 */
package com.lanrobex.office.excel.chart;

public class DoubleValueHolder {
	public boolean hasValue = false;
	public double value = 0.0;

	public DoubleValueHolder() {

	}

	public DoubleValueHolder(double d) {
		this.value = d;
		hasValue = true;
	}
	
	public void setValue(double d){
		this.value = d;
		hasValue = true;
	}
}
