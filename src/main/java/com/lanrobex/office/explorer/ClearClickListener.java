/*
 * Dialog button listener that clears the current fragment's selection when pressed and leaves the
 * dialog itself alone, with no dismiss call.
 */
package com.lanrobex.office.explorer;

import android.content.DialogInterface;

class ClearClickListener implements DialogInterface.OnClickListener {
	final OfficeBaseActivity activity;

	ClearClickListener(OfficeBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.activity.currentFragment.clearSelection();
	}
}
