/*
 * Click listener that switches the current fragment's view mode every time the view it is attached
 * to is clicked.
 */
package com.lanrobex.office.explorer;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
	final OfficeBaseActivity activity;

	RefreshClickListener(OfficeBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.currentFragment.toggleViewMode();
	}
}
