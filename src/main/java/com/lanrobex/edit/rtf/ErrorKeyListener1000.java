/*
 * Key handler for the 1000 error dialog: Back dismisses it and finishes the RtfView, and returning
 * true consumes every key, so other keys do nothing while it shows.
 */
package com.lanrobex.edit.rtf;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ErrorKeyListener1000 implements DialogInterface.OnKeyListener {
	final ResultHandler view;

	ErrorKeyListener1000(ResultHandler resultHandler) {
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
