/*
 * Dismisses the given message dialog when the view it listens to is clicked.
 */
package com.lanrobex.office.word;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final MessageDialog dialog;

	DismissClickListener(MessageDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View msg) {
		dialog.dismiss();
	}
}
