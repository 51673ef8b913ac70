package com.lanrobex.office.excel.drawing;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * The charts part of the package named by the workbook's relationships; the conversion reads it
 * only when that part exists.
 */
public class ChartConverter extends BasePart {
	private final String path;

	public ChartConverter(HSSFWorkbook workbook, TextBoxConverter textBoxes, String path) {
		// Only the path is kept; the workbook and text boxes are not stored.
		this.path = path;
	}

	@Override
	protected boolean shouldParse() {
		return openPart(path);
	}
}
