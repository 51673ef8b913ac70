/*
 * Formats chart values through an HSSF data formatter from a format index and a string looked up
 * in the workbook. The index 0xffff means the superclass formatValue does the work.
 */
package com.lanrobex.office.excel.chart;

import org.apache.poi.hssf.usermodel.HSSFBridge;

import java.text.Format;

import org.apache.poi.hssf.usermodel.HSSFDataFormat;
import org.apache.poi.hssf.usermodel.HSSFDataFormatter;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class SimpleNumberFormat extends Chart {
	protected int formatIndex = 0;
	protected String formatString;
	protected HSSFWorkbook workbook;

	HSSFDataFormatter formatter = new HSSFDataFormatter();

	public SimpleNumberFormat(HSSFWorkbook workbook) {
		this.workbook = workbook;
	}

	public HSSFDataFormatter getFormatter() {
		return formatter;
	}

	@Override
	public String formatValue(double value) {
		String valueString;
		if (this.formatIndex != 0xffff) {
			Format poiFormatter = HSSFBridge.getFormat(formatter, value, this.formatIndex,
					this.formatString);
			// Without a Format from HSSFBridge.getFormat, the value prints as String.valueOf, for
			// example "2.5".
			if (poiFormatter != null) {
				valueString = poiFormatter.format(new Double(value));
			} else {
				valueString = String.valueOf(value);
			}
		} else {
			valueString = super.formatValue(value);
		}
		return valueString;
	}

	/**
	 * createDataFormat().getFormat supplies the string for the index, cast to short; 0xffff stores
	 * "General" instead.
	 */
	public void setFormatIndex(int index) {
		this.formatIndex = index;
		HSSFDataFormat format = workbook.createDataFormat();
		if (this.formatIndex != 0xffff) {
			this.formatString = format.getFormat((short) this.formatIndex);
		} else {
			this.formatString = "General";
		}
	}

	/**
	 * A non-null string is copied in and resets the index to 0; null leaves both fields unchanged.
	 */
	public void setFormatString(String fs) {
		if (fs != null) {
			this.formatIndex = 0;
			this.formatString = new String(fs);
		}
	}
}
