/*
 * Dialog button listener that calls the activity's removeDialog for managed dialog id 6, so the
 * next showing of that id builds it afresh.
 */
package com.lanrobex.office.explorer;

import android.content.DialogInterface;

class CloseDialogListener implements DialogInterface.OnClickListener {
	final OfficeBaseActivity activity;

	CloseDialogListener(OfficeBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.activity.removeDialog(6);
	}
}
