/*
 * Dialog button listener bound to an OfficeBaseActivity; its onClick body is empty, so pressing
 * any dialog button does nothing here.
 */
package com.lanrobex.office.explorer;

import android.content.DialogInterface;

class ActivityDialogListener implements DialogInterface.OnClickListener {
	final OfficeBaseActivity activity;

	ActivityDialogListener(OfficeBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
