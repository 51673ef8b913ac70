/*
 * When its tab is clicked, the new-document screen switches to tab 0, the Word templates.
 */
package com.lanrobex.office.explorer;

import android.view.View;

/**
 * Shows the Word templates.
 */
class WordTabListener implements View.OnClickListener {
	final OfficeNewDocumentActivity activity;

	WordTabListener(OfficeNewDocumentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.selectTab(0);
	}
}
