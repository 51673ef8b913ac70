/*
 * Formats chart values through an HSSF data formatter using a format index and string from the
 * wrapped workbook. The index 0xffff delegates to the superclass formatValue instead.
 */
package com.lanrobex.office.excel.chart;

import org.apache.poi.hssf.usermodel.HSSFBridge;

import java.text.Format;

import org.apache.poi.hssf.usermodel.HSSFDataFormat;
import org.apache.poi.hssf.usermodel.HSSFDataFormatter;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class LabelNumberFormat extends Chart {
	protected int formatIndex = 0;
	protected String formatString;
	protected HSSFWorkbook wb;
	HSSFDataFormatter formatter = new HSSFDataFormatter();

	public LabelNumberFormat(HSSFWorkbook workbook) {
		this.wb = workbook;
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
			// A null result from HSSFBridge.getFormat falls back to String.valueOf, so 2.5 becomes
			// "2.5".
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
	 * Replaces any string set earlier with the workbook's string for this index, or with "General"
	 * for 0xffff.
	 */
	public void setFormatIndex(int index) {
		this.formatIndex = index;
		HSSFDataFormat format = wb.createDataFormat();
		if (this.formatIndex != 0xffff) {
			this.formatString = new String(format
					.getFormat((short) this.formatIndex));
		} else {
			this.formatString = new String("General");
		}
	}

	/**
	 * Null clears formatString and leaves formatIndex as it was. Any other string resets the index
	 * to 0, so the given string is paired with index 0.
	 */
	public void setFormatString(String fs) {
		this.formatString = null;
		if (fs != null) {
			this.formatIndex = 0;
			this.formatString = new String(fs);
		}
	}
}
