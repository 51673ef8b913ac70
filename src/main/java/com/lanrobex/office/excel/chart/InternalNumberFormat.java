/*
 * Formats chart values with an HSSF data formatter, using a format index and a string taken from
 * the workbook by setFormatIndex. The index 0xffff hands formatting to the superclass formatValue.
 */
package com.lanrobex.office.excel.chart;

import org.apache.poi.hssf.usermodel.HSSFBridge;

import java.text.Format;

import org.apache.poi.hssf.model.InternalWorkbook;
import org.apache.poi.hssf.usermodel.HSSFDataFormat;
import org.apache.poi.hssf.usermodel.HSSFDataFormatter;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class InternalNumberFormat extends Chart {
	protected int formatIndex = 0;
	protected String formatString;
	protected HSSFWorkbook parent;

	HSSFDataFormatter formatter = new HSSFDataFormatter();

	public InternalNumberFormat(HSSFWorkbook workbook) {
		this.parent = workbook;
	}

	public HSSFDataFormatter getFormatter() {
		return formatter;
	}

	@Override
	public String formatValue(double value) {
		String valueString;
		// When HSSFBridge.getFormat returns null the plain double text is used, so 2.5 gives
		// "2.5".
		if (this.formatIndex != 0xffff) {
			Format poiFormatter = HSSFBridge.getFormat(formatter, value, this.formatIndex,
					this.formatString);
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
	 * Fetches the string for the index, cast to short, from a new data format on each call; 0xffff
	 * skips the lookup and stores "General".
	 */
	public void setFormatIndex(int index) {
		this.formatIndex = index;
		InternalWorkbook workbook = HSSFBridge.getWorkbook(parent);
		HSSFDataFormat format = parent.createDataFormat();
		if (this.formatIndex != 0xffff) {
			this.formatString = format.getFormat((short) this.formatIndex);
		} else {
			this.formatString = "General";
		}
	}

	/**
	 * Keeps formatIndex, so formatValue pairs the earlier index with this string; null input is
	 * ignored.
	 */
	public void setFormatString(String fs) {
		if (fs != null) {
			this.formatString = fs;
		}
	}
}
