/*
 * Dialog button listener that first asks the current fragment to carry out its confirmed action,
 * then dismisses the dialog that was clicked.
 */
package com.lanrobex.office.explorer;

import android.content.DialogInterface;

class ConfirmDismissListener implements DialogInterface.OnClickListener {
	final OfficeBaseActivity activity;

	ConfirmDismissListener(OfficeBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.activity.currentFragment.confirmAction();
		dialog.dismiss();
	}
}
