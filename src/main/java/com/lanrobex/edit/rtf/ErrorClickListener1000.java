/*
 * OK-button handler for ResultHandler's 1000 error dialog: it dismisses the dialog, then finishes
 * the RtfView that ResultHandler holds.
 */
package com.lanrobex.edit.rtf;

import android.content.DialogInterface;

class ErrorClickListener1000 implements DialogInterface.OnClickListener {
	final ResultHandler view;

	ErrorClickListener1000(ResultHandler resultHandler) {
		this.view = resultHandler;
	}
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.view.view.finish();
	}
}
