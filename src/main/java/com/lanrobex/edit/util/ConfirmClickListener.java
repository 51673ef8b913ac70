/*
 * Confirm-button handler that hands the chooser's current folder back to the caller as the
 * activity result and then closes the chooser.
 */
package com.lanrobex.edit.util;

import android.content.Intent;
import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
	

	final SaveFolderChooser chooser;

	ConfirmClickListener(SaveFolderChooser saveFolderChooser) {
		chooser = saveFolderChooser;
	}

	@Override
	public void onClick(View v) {
        Intent data = new Intent();
        // The returned path has no trailing slash, unlike the title.
        data.putExtra(SaveFolderChooser.EXTRA_FOLDER, this.chooser.currentDir.getAbsolutePath());
        chooser.setResult(SaveFolderChooser.RESULT_FOLDER_SELECTED, data);
        chooser.finish();
	}
}
