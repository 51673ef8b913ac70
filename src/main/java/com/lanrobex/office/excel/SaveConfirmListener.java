/*
 * Stores the folder text plus the file name, joined with no separator, in the static defaultName,
 * then closes the save-as screen with result 1.
 */
package com.lanrobex.office.excel;

import android.view.View;

class SaveConfirmListener implements View.OnClickListener {
	final FileSaveAs dialog;

	SaveConfirmListener(FileSaveAs saveas) {
		dialog = saveas;
	}

	@Override
	public void onClick(View v) {
		FileSaveAs.defaultName = (new StringBuilder(
				String.valueOf(dialog.folderView.getText().toString())))
				.append(dialog.nameEdit.getText().toString()).toString();
		dialog.setResult(1);
		dialog.finish();
	}
}
