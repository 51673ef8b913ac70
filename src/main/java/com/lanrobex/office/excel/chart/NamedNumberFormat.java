/*
 * Turns chart values into text with an HSSF data formatter, driven by a format index and its
 * string from the workbook. The index 0xffff routes to the superclass formatValue.
 */
package com.lanrobex.office.excel.chart;

import org.apache.poi.hssf.usermodel.HSSFBridge;

import java.text.Format;

import org.apache.poi.hssf.usermodel.HSSFDataFormat;
import org.apache.poi.hssf.usermodel.HSSFDataFormatter;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class NamedNumberFormat extends Chart {
	protected int formatIndex = 0;
	protected String formatString;
	protected HSSFWorkbook workbook;

	HSSFDataFormatter formatter = new HSSFDataFormatter();

	public NamedNumberFormat(HSSFWorkbook wb) {
		this.workbook = wb;
	}

	public HSSFDataFormatter getFormatter() {
		return formatter;
	}

	@Override
	public String formatValue(double value) {
		String valueString;
		// Before any setter runs, formatIndex is 0 and formatString is null, and both go to
		// HSSFBridge.getFormat; a null Format gives String.valueOf.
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
	 * Overwrites formatString. A later setFormatString replaces it and sets the index back to 0,
	 * so the last call decides the pair.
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

	public void setFormatString(String fs) {
		if (fs != null) {
			formatIndex = 0;
			this.formatString = fs;
		}
	}
}
