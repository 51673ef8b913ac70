/*
 * Dialog button listener that closes the given UpdateActivity by calling finish on it.
 */
package com.lanrobex.office.explorer;

import android.content.DialogInterface;

class FinishClickListener implements DialogInterface.OnClickListener {
	final UpdateActivity activity;

	FinishClickListener(UpdateActivity paramUpdateActivity) {
		this.activity = paramUpdateActivity;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		// The dialog and button index go unused, so any button wired here finishes the activity.
		this.activity.finish();
	}
}
