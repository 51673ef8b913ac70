/*
 * Closes the save-as screen without setting a result or a default name.
 */
package com.lanrobex.office.excel;

import android.view.View;

class SaveCancelListener implements View.OnClickListener {
	final FileSaveAs dialog;

	SaveCancelListener(FileSaveAs saveas) {
		dialog = saveas;
	}

	@Override
	public void onClick(View v) {
		dialog.finish();
	}
}
