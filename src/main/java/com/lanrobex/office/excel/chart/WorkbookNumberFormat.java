/*
 * Renders chart values as text through an HSSF data formatter set up by a workbook format index
 * and string. The index 0xffff falls through to the superclass formatValue.
 */
package com.lanrobex.office.excel.chart;

import org.apache.poi.hssf.usermodel.HSSFBridge;

import java.text.Format;

import org.apache.poi.hssf.usermodel.HSSFDataFormat;
import org.apache.poi.hssf.usermodel.HSSFDataFormatter;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class WorkbookNumberFormat extends Chart {
	protected int formatIndex = 0;
	protected String formatString;
	protected HSSFWorkbook workbook;

	HSSFDataFormatter formatter = new HSSFDataFormatter();

	public WorkbookNumberFormat(HSSFWorkbook workbook) {
		this.workbook = workbook;
	}

	public HSSFDataFormatter getFormatter() {
		return formatter;
	}

	@Override
	public String formatValue(double value) {
		String valueString;
		// Other indices go to HSSFBridge.getFormat with formatString, which stays null until a
		// setter runs; a null Format gives String.valueOf.
		if (this.formatIndex != 0xffff) {
			Format poiFormatter = HSSFBridge.getFormat(formatter, value, formatIndex,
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
	 * Looks the string up from the workbook on each call and stores a copy; 0xffff stores
	 * "General".
	 */
	public void setFormatIndex(int index) {
		this.formatIndex = index;
		HSSFDataFormat format = workbook.createDataFormat();
		if (this.formatIndex != 0xffff) {
			this.formatString = new String(format
					.getFormat((short) this.formatIndex));
		} else {
			this.formatString = new String("General");
		}
	}

	/**
	 * Null clears formatString but keeps formatIndex; any other input sets the index to 0.
	 */
	public void setFormatString(String formatString) {
		this.formatString = null;
		if (formatString != null) {
			this.formatIndex = 0;
			this.formatString = new String(formatString);
		}
	}
}
