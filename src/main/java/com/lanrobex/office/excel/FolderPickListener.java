/*
 * Opens the save folder chooser from the save-as screen, passing the current folder text as the
 * "Folder" extra and request code 100 for the result.
 */
package com.lanrobex.office.excel;

import android.content.Intent;
import android.view.View;

import com.lanrobex.edit.util.SaveFolderChooser;

class FolderPickListener implements View.OnClickListener {
	final FileSaveAs dialog;

	FolderPickListener(FileSaveAs saveas) {
		dialog = saveas;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(dialog, SaveFolderChooser.class);
		intent.putExtra("Folder", dialog.folderView.getText());
		dialog.startActivityForResult(intent, 100);
	}
}
