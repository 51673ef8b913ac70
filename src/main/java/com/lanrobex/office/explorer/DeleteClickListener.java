/*
 * Click listener that only forwards each click to onViewChanged on the activity's current
 * fragment, whatever view was clicked.
 */
package com.lanrobex.office.explorer;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
	final OfficeBaseActivity activity;

	DeleteClickListener(OfficeBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.currentFragment.onViewChanged();
	}
}
