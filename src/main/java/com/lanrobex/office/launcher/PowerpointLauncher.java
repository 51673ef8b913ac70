/*
 * Opens presentations on a temp dir made from the document path and never creates new ones. After
 * the editor returns, its result code is passed to the caller, the temp dir is deleted and the
 * launcher finishes, with no recovery offered. The temp dir store is not touched, which matches
 * openFromIntent registering nothing.
 */
package com.lanrobex.office.launcher;

import android.content.Intent;
import android.net.Uri;

import com.lanrobex.office.entry.PptDefault;
import com.lanrobex.tempfiles.TempDirs;
import com.lanrobex.tempfiles.TempFilesManager;

public class PowerpointLauncher extends EditorLauncher {

	@Override
	protected Class getEditorClass() {
		return PptDefault.class;
	}

	@Override
	protected void createNewDocument() {
		// Can't create new powerpoint documents
		return;
	}

	@Override
	protected void openFromIntent() {
		Uri uri;
        String tempDirPath;

        uri = getIntent().getData();
        tempDirPath = TempDirs.createTempDirectory(this, uri.getPath()).getDirectory().getPath();
        launchEditor(tempDirPath);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
        case REQUEST_EDIT:
        	// Set before finish, so the caller receives the editor's code.
        	setResult(resultCode);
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
