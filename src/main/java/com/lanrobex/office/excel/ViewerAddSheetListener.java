/*
 * Creates a sheet named "SheetN", using the lowest N from 1 up that no existing sheet name matches
 * ignoring case, then adds its tab and switches to it.
 */
package com.lanrobex.office.excel;

import org.apache.poi.hssf.usermodel.HSSFBridge;

import android.view.View;

import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFSheet;

class ViewerAddSheetListener implements View.OnClickListener {
	final ExcelViewer viewer;

	ViewerAddSheetListener(ExcelViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public void onClick(View v) {
		List<HSSFSheet> sheets = HSSFBridge.get_sheets(viewer.workbook);
		// The count before creation is also the position of the new tab.
		int rc = sheets.size();

		String defaultName = "Sheet" + (1);
		int i = 1;
		int index = 0;
		// For example, with existing sheets "Sheet1" and "sheet2", the name Sheet1 clashes and
		// Sheet2 is tried from the start. That clashes with "sheet2", so Sheet3 is tried from the
		// start and passes.
		while (index < sheets.size()) {
			String existedName = sheets.get(index).getSheetName();
			if (defaultName.equalsIgnoreCase(existedName)) {
				defaultName = "Sheet" + (++i);
				// name taken: check the new name against every sheet again
				index = 0;
				continue;
			}
			index++;
		}

		HSSFSheet sheet = viewer.workbook.createSheet(defaultName);
		viewer.addSheetTab(rc, defaultName);
		// With no earlier sheets, sheet 0 is selected once here before the general selection
		// below.
		if (rc == 0)
			viewer.selectSheet(0);
		viewer.viewHandler.sendEmptyMessage(5);
		// Clears the old tab's highlight before the new sheet is selected.
		viewer.selectedTab.setSelected(false);
		// The index is read back from the workbook rather than assumed to equal rc.
		int selIndex = viewer.workbook.getSheetIndex(sheet);
		viewer.selectSheet(selIndex);
	}
}
