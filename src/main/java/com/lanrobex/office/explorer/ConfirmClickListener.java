/*
 * Dialog button listener that runs the current fragment's confirmed action and only afterwards
 * dismisses the dialog, so the action finishes before it closes.
 */
package com.lanrobex.office.explorer;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
	final OfficeBaseActivity activity;

	ConfirmClickListener(OfficeBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.activity.currentFragment.confirmAction();
		dialog.dismiss();
	}
}
