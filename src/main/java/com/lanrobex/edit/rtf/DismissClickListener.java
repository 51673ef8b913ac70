/*
 * Cancel-button handler of RtfView's exit dialog: it only dismisses the dialog and leaves the
 * activity open.
 */
package com.lanrobex.edit.rtf;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	final RtfView view;

	DismissClickListener(RtfView rtfView) {
		this.view = rtfView;
	}
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
