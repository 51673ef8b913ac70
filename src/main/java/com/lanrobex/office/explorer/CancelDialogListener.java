/*
 * Dialog cancel listener that reacts to a cancel event by calling cancel on the same dialog
 * interface it receives.
 */
package com.lanrobex.office.explorer;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnCancelListener {
	final OfficeBaseActivity activity;

	CancelDialogListener(OfficeBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.cancel();
	}
}
