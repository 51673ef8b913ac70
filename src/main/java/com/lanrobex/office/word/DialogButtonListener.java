package com.lanrobex.office.word;

import android.view.View;

/**
 * Handles clicks for both buttons: either closes the dialog, and Cancel marks it cancelled.
 */
class DialogButtonListener implements View.OnClickListener {
	final SearchDialog dialog;

	DialogButtonListener(SearchDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == WordIds.cancelButton) {
			// 0 matches neither RESULT_ACCEPT nor RESULT_REPLACE, so callers read it as cancelled.
			dialog.result = 0;
		}
		dialog.dismiss();
	}
}
