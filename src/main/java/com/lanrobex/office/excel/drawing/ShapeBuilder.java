package com.lanrobex.office.excel.drawing;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * The part of a shape of a drawing; the conversion adds the shape to the sheet once its part
 * reads.
 */
public class ShapeBuilder extends BasePart {
	private final String path;

	public ShapeBuilder(HSSFWorkbook workbook, HSSFSheet sheet, String path, TextBoxConverter textBoxes) {
		// Only the path is kept; the workbook, sheet and text boxes are not stored.
		this.path = path;
	}

	@Override
	protected boolean shouldParse() {
		return openPart(path);
	}
}
