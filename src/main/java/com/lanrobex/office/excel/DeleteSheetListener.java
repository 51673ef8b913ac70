/*
 * Opens a yes/no prompt naming the selected tab's sheet. Yes hands off to
 * DeleteSheetConfirmListener, which deletes it, and No to DeleteSheetCancelListener, which does
 * nothing. Both get this listener so they can reach the viewer.
 */
package com.lanrobex.office.excel;

import android.app.AlertDialog;
import android.view.View;

class DeleteSheetListener implements View.OnClickListener
{
	final ExcelViewer viewer;
	
	DeleteSheetListener(ExcelViewer viewer)
	{
		this.viewer = viewer;
	}

	public void onClick(View view)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(viewer);
		builder.setTitle(StringIds.deleteSheetTitle);
		builder.setMessage(viewer.getString(StringIds.deleteSheetMessage,viewer.selectedTab.getText()));
		builder.setPositiveButton(StringIds.yesButton, new DeleteSheetConfirmListener(this));
		builder.setNegativeButton(StringIds.noButton,new DeleteSheetCancelListener(this));
		builder.show();
	}
}
