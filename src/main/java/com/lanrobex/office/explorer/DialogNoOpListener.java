/*
 * Dialog button listener with an empty handler, so the click has no effect on the activity or its
 * fragment.
 */
package com.lanrobex.office.explorer;

import android.content.DialogInterface;

class DialogNoOpListener implements DialogInterface.OnClickListener {
	final OfficeBaseActivity activity;

	DialogNoOpListener(OfficeBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
