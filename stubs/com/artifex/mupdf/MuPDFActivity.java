/*
 * Stand-in for MuPDF's viewer activity (com.artifex.mupdf.MuPDFActivity), a native PDF renderer
 * that can't be had here. It renders nothing: it shows the name and size of the file it was handed.
 */
package com.artifex.mupdf;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import java.io.File;

public class MuPDFActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		Uri uri = getIntent().getData();
		if (uri == null) {
			text.setText("No PDF file");
		} else {
			File file = new File(uri.getPath());
			text.setText("PDF: " + file.getName() + " (" + file.length() + " bytes)");
		}
		setContentView(text);
	}
}
