/*
 * Maps option indexes to viewer actions: 0 finishes the activity, 1 calls requestSaveAs and 2
 * calls launchSaveAs. Any other index is ignored.
 */
package com.lanrobex.office.excel;

import com.lanrobex.office.excel.dialog.ActionListener;

class ViewerActionHandler implements ActionListener {
	final ExcelViewer viewer;

	ViewerActionHandler(ExcelViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public void onOptionSelected(int optionIndex) {
		switch (optionIndex) {
		case 0:
			viewer.finish();
			break;
		case 1:
			viewer.requestSaveAs();
			break;
		case 2:
			viewer.launchSaveAs();
			break;
		}
	}
}
