/*
 * Opens spreadsheets and creates new ones from a raw template, without registering temp dirs in
 * the store. createNewDocument writes an untitled file into a fresh temp dir and points the
 * intent's data at that file before calling launchEditor. openFromIntent launches on a temp dir
 * made from the document path. On the editor's result, the code is passed to the caller and the
 * temp dir is deleted, with no recovery step.
 */
package com.lanrobex.office.launcher;

import android.content.Intent;
import android.net.Uri;

import com.dydstud.docs.R;
import com.lanrobex.common.FileUtils;
import com.lanrobex.edit.excel.ExcelDefault;
import com.lanrobex.tempfiles.TempDirs;
import com.lanrobex.tempfiles.TempFilesManager;

import java.io.File;

public class ExcelEditorLauncher extends EditorLauncher
{
    @Override
    protected Class getEditorClass() 
    {
        return ExcelDefault.class;
    }
    
    @Override
    protected void createNewDocument() 
    {
        File newDocTempDir;
        String newFileName;
        newDocTempDir = TempDirs.createTempDirectory(this, FileUtils.getStorageRootSlashed() + getEditorClass().getSimpleName() + "_newDoc").getDirectory();
        String type = getIntent().getStringExtra("type");
        // The template defaults to R.raw.excel03 when the intent carries none; a null file name
        // means creation failed.
        int templateId = getIntent().getIntExtra("templateId", R.raw.excel03);
        newFileName = com.lanrobex.office.explorer.cloudsync.FileUtils.createUntitledFile(this, newDocTempDir, type, templateId);
        
        if(newFileName == null){
        	throw new AssertionError();
        }
        
        // launchEditor reads the action and data from this intent, so the new file's URI must be
        // set first.
        getIntent().setData(Uri.fromFile(new File(newFileName)));
        launchEditor(newDocTempDir.getPath());
    }
    
    @Override
    protected void openFromIntent() 
    {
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
        	// The editor's code is passed on before finish, so the caller receives it.
        	setResult(resultCode);
            if (tempPath != null) {
            	deleteTempDir(tempPath);
                finish();
            }
            
            tempPath = null;
            resultPending = false;
            break;
        // Request code 3 only forwards the result.
        case 3:
        	setResult(resultCode);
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
