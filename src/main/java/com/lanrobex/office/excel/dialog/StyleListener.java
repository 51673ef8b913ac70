/*
 * Receives a cell style that a dialog changed or reset. CellAlignmentDialog calls the one-argument
 * onStyleSelected.
 */
package com.lanrobex.office.excel.dialog;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;

public interface StyleListener {

	void onStyleSelected(HSSFCellStyle style);

	void onStyleSelected(HSSFCellStyle style, boolean exists);

	void onStyleReset(HSSFCellStyle style);

}
