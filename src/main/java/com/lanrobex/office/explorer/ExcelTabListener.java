/*
 * When its tab is clicked, the new-document screen switches to tab 1, the Excel templates.
 */
package com.lanrobex.office.explorer;

import android.view.View;

/**
 * Shows the Excel templates.
 */
class ExcelTabListener implements View.OnClickListener {
	final OfficeNewDocumentActivity activity;

	ExcelTabListener(OfficeNewDocumentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.selectTab(1);
	}
}
