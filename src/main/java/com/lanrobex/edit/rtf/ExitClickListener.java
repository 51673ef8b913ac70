/*
 * OK-button handler of RtfView's exit dialog: it finishes the activity, then dismisses the dialog.
 */
package com.lanrobex.edit.rtf;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {
	final RtfView view;

	ExitClickListener(RtfView rtfView) {
		this.view = rtfView;
	}
	public void onClick(DialogInterface dialog, int which) {
		this.view.finish();
		dialog.dismiss();
	}
}
