/*
 * Dialog button listener that removes the activity's managed dialog with id 11, so that id is
 * recreated the next time it is shown.
 */
package com.lanrobex.office.explorer;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
	final OfficeBaseActivity activity;

	DismissListener(OfficeBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.activity.removeDialog(11);
	}
}
