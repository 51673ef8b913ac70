/*
 * Handles the Cancel choice of HtmlViewer's exit dialog by dismissing the dialog and leaving the
 * viewer open.
 */
package com.lanrobex.edit.htm;

import android.content.DialogInterface;

class HtmlDismissListener implements DialogInterface.OnClickListener {

	final HtmlViewer viewer;

	HtmlDismissListener(HtmlViewer viewer) {
		super();
		this.viewer = viewer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		dialog.dismiss();

	}
}
