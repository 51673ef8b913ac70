/*
 * Launches the editor on a temp dir made from the document path and, on any result, deletes that
 * dir and finishes. New documents are not created. Deletion skips the store, because
 * openFromIntent adds no record to it.
 */
package com.lanrobex.office.launcher;

import android.content.Intent;
import android.net.Uri;

import com.lanrobex.edit.common.DefaultEntry;
import com.lanrobex.tempfiles.TempDirs;
import com.lanrobex.tempfiles.TempFilesManager;

/**
 * Launcher whose temp dirs are not registered in the temp dir store.
 */
public class ExtendedFormatLauncher extends EditorLauncher {

	@Override
	protected Class getEditorClass() {
		return DefaultEntry.class;
	}

	@Override
	protected void createNewDocument() {
		// Creating new documents is not supported here.
		return;
	}

	@Override
	protected void openFromIntent() {
		Uri uri;
		String tempDirPath;

		uri = getIntent().getData();
		tempDirPath = TempDirs.createTempDirectory(this, uri.getPath())
				.getDirectory().getPath();
		launchEditor(tempDirPath);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result code is handled the same way, and no result is set for the caller here.
		switch (requestCode) {
		case REQUEST_EDIT:
			if (tempPath != null) {
				deleteTempDir(tempPath);
				finish();
			}
			tempPath = null;
			resultPending = false;
			break;

		default:
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void deleteTempDir(String tempPath) {
		TempFilesManager temp;

		temp = TempDirs.createDirectory(tempPath);
		temp.clear();
		temp.destroy();
	}

}
