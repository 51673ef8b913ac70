/*
 * Dialog button click listener whose handler takes no action, so pressing the button changes
 * nothing in the activity or fragment.
 */
package com.lanrobex.office.explorer;

import android.content.DialogInterface;

class CancelNoOpListener implements DialogInterface.OnClickListener {
	final OfficeBaseActivity activity;

	CancelNoOpListener(OfficeBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
