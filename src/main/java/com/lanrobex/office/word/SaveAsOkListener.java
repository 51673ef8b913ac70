/*
 * On click, stores the path text plus the typed file name in the static folderPath, returns result
 * 1 and finishes the activity.
 */
package com.lanrobex.office.word;

import android.view.View;

class SaveAsOkListener implements View.OnClickListener {
	final FileSaveAs activity;

	SaveAsOkListener(FileSaveAs activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		FileSaveAs.folderPath = activity.pathView.getText().toString()
				+ activity.fileNameInput.getText().toString();
		activity.setResult(1);
		activity.finish();
	}
}
