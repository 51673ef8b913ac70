/*
 * Opens and creates word-processing documents, adding two editor result codes to the base recovery
 * flow. New documents get a registered temp dir that holds an untitled file from a raw template,
 * and the bitmap extras are passed on through the launch intent. When the editor returns,
 * RESULT_CLOSED and RESULT_SAVED are mapped to the caller's cancel and OK results and treated as
 * clean exits alongside RESULT_OK.
 */
package com.lanrobex.office.launcher;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.dydstud.docs.R;
import com.lanrobex.common.FileUtils;
import com.lanrobex.office.tempdir.TempDirRecord;
import com.lanrobex.office.tempdir.TempDirStore;
import com.lanrobex.office.word.WordEditor;
import com.lanrobex.tempfiles.TempDirs;

import java.io.File;

public class WordEditorLauncher extends EditorLauncher {
	
	/**
	 * Values 2 and 3 sit above Activity.RESULT_FIRST_USER (1), so they cannot be mistaken for
	 * RESULT_OK (-1) or RESULT_CANCELED (0).
	 */
	public static final int RESULT_CLOSED = 2;
	public static final int RESULT_SAVED = 3;
	
	@Override
	protected Class getEditorClass() {
		return WordEditor.class;
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case REQUEST_EDIT:
            // Example: the editor returns RESULT_SAVED (3), so the caller gets RESULT_OK and the
            // temp dir is then deleted. Other codes leave the launcher's result unset here.
            if(resultCode == RESULT_CLOSED){
            	setResult(RESULT_CANCELED);
            } else if(resultCode == RESULT_SAVED){
            	setResult(RESULT_OK);
            }
            if (tempPath != null) {
                // RESULT_CLOSED and RESULT_SAVED are the editor's clean exits, like RESULT_OK.
                if (resultCode != RESULT_OK && resultCode != RESULT_CLOSED && resultCode != RESULT_SAVED) {
                    // The editor did not return OK: offer recovery if the
                    // document had been loaded, otherwise drop the temp dir.
                    TempDirRecord entry = TempDirStore.getRecord(this, tempPath);
                    if (entry != null && entry.isLoaded()) {
                        TempDirStore.releaseTempDir(this, tempPath);
                        recoverDocuments();
                    } else {
                        deleteTempDir(tempPath);
                        finish();
                    }
                } else {
                    deleteTempDir(tempPath);
                    finish();
                }
                tempPath = null;
                resultPending = false;
            }
            break;

        default:
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
	
	protected void createNewDocument() {
        String newDocTempDir;
        newDocTempDir = FileUtils.getStorageRootSlashed() + getEditorClass().getSimpleName() + "_newDoc";

        newDocTempDir = TempDirs.createTempDirectory(this, newDocTempDir).getDirectory().getPath();

        // Registered with a null URI, so openEntry would reopen the dir as a new document.
        TempDirStore.addTempDir(this, newDocTempDir, null, getEditorClass());

        String type = getIntent().getStringExtra("type");
        // The template defaults to R.raw.word07; a null file name means creation failed.
        int templateId = getIntent().getIntExtra("templateId", R.raw.word07);
        String newFileName = com.lanrobex.office.explorer.cloudsync.FileUtils.createUntitledFile(this, new File(newDocTempDir), type, templateId);

        if(newFileName == null){
        	throw new AssertionError();
        }
        // Pass the bitmap extras on to the editor.
        String bitmapPath = getIntent().getStringExtra("bitmapPath");
        // Missing bitmap extras become a null path and -1 for width and height, so all three keys
        // are present in the extras that startEditorActivity copies.
        int bitmapWidth = getIntent().getIntExtra("bitmapWidth",-1);
        int bitmapHeigth = getIntent().getIntExtra("bitmapHeigth",-1);
		Bundle b = new Bundle();
		b.putString("bitmapPath", bitmapPath);
		b.putInt("bitmapWidth", bitmapWidth);
		b.putInt("bitmapHeigth", bitmapHeigth);
		getIntent().putExtras(b);
        // Set last, because launchEditor reads the action and data from this intent.
        getIntent().setData(Uri.fromFile(new File(newFileName)));
        launchEditor(newDocTempDir);
    }
}
