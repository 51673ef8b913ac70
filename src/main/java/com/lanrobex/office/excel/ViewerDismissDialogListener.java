/*
 * When the dialog is dismissed, calls dismiss on that same dialog; the viewer reference plays no
 * part in it.
 */
package com.lanrobex.office.excel;

import android.content.DialogInterface;

class ViewerDismissDialogListener implements DialogInterface.OnDismissListener {
	final ExcelViewer viewer;

	ViewerDismissDialogListener(ExcelViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		dialog.dismiss();
	}
}
