/*
 * Closes the save-as activity without setting a result when its button is clicked.
 */
package com.lanrobex.office.word;

import android.view.View;

class SaveAsCancelListener implements View.OnClickListener {
	final FileSaveAs activity;

	SaveAsCancelListener(FileSaveAs activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
