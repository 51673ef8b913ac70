/*
 * Opens the save-folder chooser activity, passing the current path text as the "Folder" extra. The
 * owner activity receives the result under request code 100.
 */
package com.lanrobex.office.word;

import android.content.Intent;
import android.view.View;

import com.lanrobex.edit.util.SaveFolderChooser;

class FileSaveAsFolderClickListener implements View.OnClickListener {
	final FileSaveAs owner;

	FileSaveAsFolderClickListener(FileSaveAs owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner, SaveFolderChooser.class);
		CharSequence path = owner.pathView.getText();
		intent.putExtra("Folder", path);
		owner.startActivityForResult(intent, 100);
	}
}
