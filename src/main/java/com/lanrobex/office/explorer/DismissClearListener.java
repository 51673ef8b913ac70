/*
 * Dialog button listener whose press closes the dialog and then resets the current fragment's
 * selection, in that order.
 */
package com.lanrobex.office.explorer;

import android.content.DialogInterface;

class DismissClearListener implements DialogInterface.OnClickListener {
	final OfficeBaseActivity activity;

	DismissClearListener(OfficeBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.activity.currentFragment.clearSelection();
	}
}
