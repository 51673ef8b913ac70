/*
 * Backs the No button of the delete-sheet prompt; clicking it leaves the workbook untouched while
 * the dialog closes.
 */
package com.lanrobex.office.excel;

import android.content.DialogInterface;

class DeleteSheetCancelListener implements DialogInterface.OnClickListener
{
	final DeleteSheetListener parent;
	
	DeleteSheetCancelListener(DeleteSheetListener listener)
	{
		parent = listener;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		// do nothing
	}
}
