/*
 * Dialog button listener that dismisses the dialog first and then clears every selected entry in
 * the activity's current fragment.
 */
package com.lanrobex.office.explorer;

import android.content.DialogInterface;

class DismissClearAllListener implements DialogInterface.OnClickListener {
	final OfficeBaseActivity activity;

	DismissClearAllListener(OfficeBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.activity.currentFragment.clearSelection();
	}
}
