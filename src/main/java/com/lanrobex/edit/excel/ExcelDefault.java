/*
 * Takes a document URI from the launching intent and lets the FileOpenActivity base prepare it in
 * a temporary directory named by the TEMP_PATH extra. onStreamReady then renames the local copy by
 * its content: an OLE stream becomes tmp.xls and anything else becomes tmp.xlsx. onDocumentReady
 * starts ExcelViewer only for those two extensions and marks the document as new when the stored
 * action asks for it. The activity finishes itself after handing off or on a read error.
 */
package com.lanrobex.edit.excel;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.lanrobex.edit.util.MimeTypes;
import com.lanrobex.office.excel.ExcelViewer;
import com.lanrobex.office.ui.FileOpenActivity;
import com.lanrobex.tempfiles.TempDirs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ExcelDefault extends FileOpenActivity {

	private String action;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		action = intent.getAction();
		openUri(intent.getData(),
				TempDirs.createDirectory(intent
						.getStringExtra("com.lanrobex.office.TEMP_PATH")));
	}

	@Override
	public void onStreamReady(Uri uri, String mime, String filename,
			Uri original_uri) {
		File f = (new File(uri.getPath()));
		try {
			FileInputStream fs = new FileInputStream(f);
			File newFile;
			if (MimeTypes.isOleStream(fs)) {
				newFile = new File(f.getParent(), "tmp.xls");
			} else {
				newFile = new File(f.getParent(), "tmp.xlsx");
			}
			f.renameTo(newFile);
			onDocumentReady(Uri.fromFile(newFile));
			fs.close();
		} catch (FileNotFoundException e) {
			finish();
		} catch (IOException e) {
			finish();
		}
	}

	@Override
	protected void onLoadFailed(String error_string) {
		
	}

	@Override
	public void onDocumentReady(Uri uri) {
		String path = uri.getPath();
		if (path.toLowerCase().endsWith(".xls") 
				|| path.toLowerCase().endsWith(".xlsx")){
			Intent intent = new Intent(this, ExcelViewer.class).putExtra(ExcelExtraKeys.EXTRA_FILE_NAME,
					path);	
			if ("com.lanrobex.new.EXCEL".equals(action)) {
				intent.putExtra(ExcelExtraKeys.EXTRA_IS_NEW_DOC, true);
			}
			// Copied after the two puts, so a launching extra that uses the same key as the file
			// name or the new-document flag replaces the value set above.
			intent.putExtras(getIntent());// forward the extras
			startActivity(intent);
		}
		finish();
	}
}
