/*
 * OK-button handler for ResultHandler's 1001 load-error dialog: it dismisses the dialog and
 * finishes the RtfView behind it.
 */
package com.lanrobex.edit.rtf;

import android.content.DialogInterface;

class LoadErrorClickListener implements DialogInterface.OnClickListener {
	final ResultHandler view;

	LoadErrorClickListener(ResultHandler resultHandler) {
		this.view = resultHandler;
	}
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.view.view.finish();
	}
}
