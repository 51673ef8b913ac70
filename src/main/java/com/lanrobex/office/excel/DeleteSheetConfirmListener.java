/*
 * Deletes the current sheet once the user confirms, then rebuilds the sheet tabs and selects a
 * sheet next to it if any remain.
 */
package com.lanrobex.office.excel;

import org.apache.poi.hssf.usermodel.HSSFBridge;

import android.content.DialogInterface;

class DeleteSheetConfirmListener implements DialogInterface.OnClickListener
{
	
	final DeleteSheetListener parent;
	
	DeleteSheetConfirmListener(DeleteSheetListener listener)
	{
		parent = listener;
	}
	
	public void onClick(DialogInterface dialog, int which)
	{
		// The index has to be read before removal, because currentSheet no longer belongs to the
		// workbook afterwards.
		int index = parent.viewer.workbook.getSheetIndex(parent.viewer.currentSheet);
		parent.viewer.workbook.removeSheetAt(index);
		int sheetCount = HSSFBridge.get_sheets(parent.viewer.workbook).size();
		parent.viewer.rebuildSheetTabs();
		if (sheetCount > 0)
		{
			// Clamp to the last sheet when the deleted one was last: with 3 sheets, removing index
			// 2 leaves 2 sheets, so index 1 is selected.
			if (index >= sheetCount)
				index = sheetCount - 1;
			parent.viewer.selectSheet(index);
		}
		parent.viewer.hidePanel();
	}
}
