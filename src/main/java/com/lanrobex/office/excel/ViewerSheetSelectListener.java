/*
 * A sheet chooser listener: picking a sheet switches to it only when it differs from the table's
 * current sheet index, and cancelling does nothing.
 */
package com.lanrobex.office.excel;

import com.lanrobex.office.excel.dialog.SheetListener;

class ViewerSheetSelectListener implements SheetListener {
	final ExcelViewer viewer;

	ViewerSheetSelectListener(ExcelViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public void onCancelled() {

	}

	@Override
	public void onSheetSelected(int i) {
		if (viewer.tableView.getSheetIndex() != i) {
			viewer.selectSheet(i);
		}

	}
}
