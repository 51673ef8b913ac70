/*
 * Handles the OK choice of HtmlViewer's exit dialog by finishing the viewer activity and then
 * dismissing the dialog.
 */
package com.lanrobex.edit.htm;

import android.content.DialogInterface;

class HtmlExitListener implements DialogInterface.OnClickListener {

	final HtmlViewer viewer;

	HtmlExitListener(HtmlViewer viewer) {
		super();
		this.viewer = viewer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		viewer.finish();
		dialog.dismiss();
		
	}
}
