/*
 * Click listener that toggles select mode on the activity's current fragment on every click, with
 * no other checks.
 */
package com.lanrobex.office.explorer;

import android.view.View;

class SelectAllClickListener implements View.OnClickListener {
	final OfficeBaseActivity activity;

	SelectAllClickListener(OfficeBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.currentFragment.toggleSelectMode();
	}
}
