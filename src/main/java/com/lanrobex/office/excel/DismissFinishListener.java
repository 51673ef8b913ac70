/*
 * Dismisses a dialog and, when built with finish set to true, also finishes the viewer activity,
 * so closing the dialog can close the screen too.
 */
package com.lanrobex.office.excel;

import android.content.DialogInterface;

/** Just a helper class for internal use */
class DismissFinishListener implements DialogInterface.OnDismissListener
{
	private final boolean finishOnDismiss;
	final ExcelViewer viewer;

	DismissFinishListener(ExcelViewer viewer, boolean finish)
	{
		this.viewer = viewer;
		finishOnDismiss = finish;
	}

	public void onDismiss(DialogInterface dialog)
	{
		dialog.dismiss();
		if (finishOnDismiss)
		{
			viewer.finish();
		}
	}
}
