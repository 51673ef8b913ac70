/*
 * On cancel, marks the owning TextInputDialog cancelled, then sends empty message 0 to its
 * handler.
 */
package com.lanrobex.office;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {

	final TextInputDialog dialog;

	CancelListener(TextInputDialog object) {
		dialog = object;
	}

	public void onCancel(DialogInterface di) {
		dialog.cancelled = true;
		dialog.handler.sendEmptyMessage(0);
	}
}
