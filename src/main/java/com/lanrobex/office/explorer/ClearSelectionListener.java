/*
 * Dialog button listener that resets the selection of the activity's current fragment on press,
 * without dismissing or touching the dialog.
 */
package com.lanrobex.office.explorer;

import android.content.DialogInterface;

class ClearSelectionListener implements DialogInterface.OnClickListener {
	final OfficeBaseActivity activity;

	ClearSelectionListener(OfficeBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.activity.currentFragment.clearSelection();
	}
}
