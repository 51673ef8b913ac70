package com.lanrobex.office.excel;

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
		// Index is taken before removal so the neighbour at the same position becomes active.
		int index = parent.viewer.workbook.getSheetIndex(parent.viewer.currentSheet);
		parent.viewer.workbook.removeSheetAt(index);
		int sheetCount = parent.viewer.workbook.get_sheets().size();
		parent.viewer.refreshSheetState();
		// With no sheets left, no sheet is activated.
		if (sheetCount > 0)
		{
			// Deleting the last sheet moves to the new last one, e.g. index 3 of 4 becomes 2.
			if (index >= sheetCount)
				index = sheetCount - 1;
			parent.viewer.setActiveSheet(index);
		}
		parent.viewer.refreshSheets();
	}
}
