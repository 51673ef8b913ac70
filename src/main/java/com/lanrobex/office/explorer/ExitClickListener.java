/*
 * Dialog button listener that closes the given UpdateActivity by calling finish on it.
 */
package com.lanrobex.office.explorer;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {
	final UpdateActivity activity;

	ExitClickListener(UpdateActivity paramUpdateActivity) {
		this.activity = paramUpdateActivity;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		// Which dialog or button fired is ignored; every click finishes the activity.
		this.activity.finish();
	}
}
