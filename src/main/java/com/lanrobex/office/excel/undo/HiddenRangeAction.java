/*
 * Base for undo actions that hide or show a run of rows or columns on one sheet. When
 * zeroHeightMode is set it works on rows, which are hidden by zero height; otherwise it works on
 * columns hidden through the sheet. Subclasses set sheetRef and the mode in setGrouping before any
 * range call.
 */
package com.lanrobex.office.excel.undo;

import org.apache.poi.hssf.usermodel.HSSFBridge;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;

public abstract class HiddenRangeAction extends BaseUndoAction {

	boolean zeroHeightMode;
	HSSFSheet sheetRef;
	
	public abstract void setGrouping(HSSFSheet s, int first, int last, boolean zeroHeight);
	
	@Override
	public void release() {
		sheetRef = null;
	}

	protected void setRangeHidden(boolean hidden, int start, int end) {
		if (!zeroHeightMode) {
			for (int i = start; i <= end; i++) {
				sheetRef.setColumnHidden(i, hidden);
			}
		} else {
			for (int i = start; i <= end; i++) {
				setRowHidden(i, hidden);
			}
		}
		HSSFBridge.invalidateViewCache(sheetRef.getWorkbook());
	}
	
	protected void setRowHidden(int index, boolean hidden) {
		HSSFRow row = sheetRef.getRow(index);
		// A missing row is created only when hiding, since an absent row is already visible.
		if (row == null && hidden) {
			row = sheetRef.createRow(index);
		}
		if (row != null) {
			row.setZeroHeight(hidden);
		}
	}
}
