/*
 * Dialog button listener on UpdateActivity that swaps one managed dialog for another.
 */
package com.lanrobex.office.explorer;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {
	final UpdateActivity activity;

	RetryClickListener(UpdateActivity paramUpdateActivity) {
		this.activity = paramUpdateActivity;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		// Dialog 104 is closed before 105 is shown, so the two never appear together.
		this.activity.dismissDialog(104);
		this.activity.showDialog(105);
	}
}
