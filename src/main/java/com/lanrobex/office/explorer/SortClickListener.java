package com.lanrobex.office.explorer;

import android.view.View;

/**
 * Asks the file browser to sort its listing when the view is clicked.
 */
class SortClickListener implements View.OnClickListener {
	final OfficeBaseActivity activity;

	SortClickListener(OfficeBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.currentFragment.sort();
	}
}
