/*
 * Key handler for the 1001 load-error dialog: Back dismisses it and finishes the RtfView, and
 * returning true consumes every key while the dialog shows.
 */
package com.lanrobex.edit.rtf;

import android.content.DialogInterface;
import android.view.KeyEvent;

class LoadErrorKeyListener implements DialogInterface.OnKeyListener {
	final ResultHandler view;

	LoadErrorKeyListener(ResultHandler resultHandler) {
		this.view = resultHandler;
	}
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialog.dismiss();
			this.view.view.finish();
		}
		return true;
	}
}
