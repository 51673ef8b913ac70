package com.lanrobex.office.explorer;

import android.content.DialogInterface;

/**
 * This handler does nothing, so pressing the button only closes the dialog.
 */
class NoOpDialogListener implements DialogInterface.OnClickListener {
	final OfficeBaseActivity activity;

	NoOpDialogListener(OfficeBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
