/*
 * Opens a PDF by passing the incoming URI, with a temp directory named by the TEMP_PATH extra, to
 * the FileOpenActivity base through openUri. When onStreamReady receives the file, it renames it,
 * and onDocumentReady opens the result in MuPDFActivity with ACTION_VIEW and finishes this
 * activity.
 */
package com.lanrobex.edit.pdf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.artifex.mupdf.MuPDFActivity;
import com.lanrobex.office.ui.FileOpenActivity;
import com.lanrobex.tempfiles.TempDirs;
import com.lanrobex.tempfiles.TempFilesManager;

import java.io.File;

public class PDFDefault extends FileOpenActivity {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		Uri fileUri = intent.getData();
		String tempPath = intent.getStringExtra("com.lanrobex.office.TEMP_PATH");
		TempFilesManager parent = TempDirs.createDirectory(tempPath);
		openUri(fileUri, parent);
	}

	@Override
	public void onStreamReady(Uri uri, String name, String path, Uri outPath) {
		File file = new File(uri.getPath());
		// the viewer is handed a copy renamed to tmp.pdf in the same folder
		File tmp = new File(file.getParent(), "tmp.pdf");
		file.renameTo(tmp);
		
		// The viewer gets a file URI for the renamed file, not the uri that came in.
		Uri tmpUri = Uri.fromFile(tmp);
		onDocumentReady(tmpUri);
		finish();
	}

	@Override
	public void onDocumentReady(Uri doc) {
		Intent intent = new Intent(this, MuPDFActivity.class);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(doc);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onLoadFailed(String message) {

	}

}
