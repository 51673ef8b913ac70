/*
 * Click listener that opens the owning activity's menu on any click of its view.
 */
package com.lanrobex.office.explorer;

import android.view.View;

class ActivityClickListener implements View.OnClickListener {
	final OfficeBaseActivity activity;

	ActivityClickListener(OfficeBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showMenu();
	}
}
