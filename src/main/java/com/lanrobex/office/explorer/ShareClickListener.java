/*
 * Click listener that hands sharing of the selection to the current fragment's shareItems.
 */
package com.lanrobex.office.explorer;

import android.view.View;

class ShareClickListener implements View.OnClickListener {
	final OfficeBaseActivity activity;

	ShareClickListener(OfficeBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.currentFragment.shareItems();
	}
};
