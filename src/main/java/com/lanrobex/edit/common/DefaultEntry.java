/*
 * Opens an incoming file through the inherited openUri using a temp directory made from the
 * intent's TEMP_PATH extra, then routes it to a matching viewer activity. In onStreamReady the
 * MIME type picks an extension, and the file is renamed to "tmp" plus that extension in its own
 * folder. onDocumentReady then picks HTML, MHT, CHM or RTF viewers by the file suffix and always
 * finishes, so this activity only forwards work. The tempPath field is shared state passed on to
 * three of the viewers.
 */
package com.lanrobex.edit.common;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.lanrobex.edit.chm.ChmViewer;
import com.lanrobex.edit.htm.HtmlViewer;
import com.lanrobex.edit.mht.MHTView;
import com.lanrobex.edit.rtf.RtfView;
import com.lanrobex.office.ui.FileOpenActivity;
import com.lanrobex.tempfiles.TempDirs;

import java.io.File;

/**
 * This activity shows the default viewer for files.
 */
public class DefaultEntry extends FileOpenActivity {
	/**
	 * Set once in onCreate from the intent extra and passed unchanged to the MHT, CHM and RTF
	 * viewers; stays null when the extra is absent.
	 */
	private String tempPath = null;

	@Override
	protected void onLoadFailed(String fileName) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final Intent intent = getIntent();
		final Uri uri = intent.getData();
		tempPath = intent.getStringExtra("com.lanrobex.office.TEMP_PATH");
		this.openUri(uri, TempDirs.createDirectory(tempPath));
	}

	@Override
	public void onStreamReady(Uri filePath, String mimeType, String type, Uri sourceUri) {
		File f = new File(filePath.getPath());
		String ext = null;
		// With no MIME type nothing is opened and the activity just closes.
		if (mimeType != null) {
			if (mimeType.equals("text/html"))
				ext = ".htm";
			else if (mimeType.equals("message/rfc822"))
				ext = ".mht";
			else if (mimeType.equals("application/rtf")
					|| mimeType.equals("application/x-rtf")
					|| mimeType.equals("text/richtext"))
				ext = ".rtf";
			else if (mimeType.equals("application/vnd.lanrobex-chm"))
				ext = ".chm";
			// Example: "text/html" gives "<parent>/tmp.htm". For an unlisted type ext stays null,
			// the name becomes "tmpnull", no branch in onDocumentReady matches, and the activity
			// only finishes.
			final File newFileName = new File(f.getParent(), "tmp" + ext);
			f.renameTo(newFileName);
			this.onDocumentReady(Uri.fromFile(newFileName));
		} else {
			finish();
		}
	}

	@Override
	public void onDocumentReady(Uri uri) {
		String filePath = uri.getPath();
		// Suffixes are compared in lower case, so "A.HTML" also reaches HtmlViewer, which gets a
		// plain path extra while the other viewers get the URI as intent data plus the temp path.
		if (filePath.toLowerCase().endsWith(".htm")
				|| filePath.toLowerCase().endsWith(".html")) {
			startActivity(new Intent(this, HtmlViewer.class).putExtra("TEXTFILENAME",
					filePath));
		} else if (filePath.toLowerCase().endsWith(".mht")) {
			Intent i = new Intent(this, MHTView.class).putExtra("com.lanrobex.office.TEMP_PATH", tempPath);
			i.setAction(Intent.ACTION_VIEW);
			i.setData(uri);
			startActivity(i);
		} else if (filePath.toLowerCase().endsWith(".chm")) {
			Intent i = new Intent(this, ChmViewer.class).putExtra("com.lanrobex.office.TEMP_PATH", tempPath);
			i.setAction(Intent.ACTION_VIEW);
			i.setData(uri);
			startActivity(i);
		} else if (filePath.toLowerCase().endsWith(".rtf")) {
			Intent i = new Intent(this, RtfView.class).putExtra("com.lanrobex.office.TEMP_PATH", tempPath);
			i.setAction(Intent.ACTION_VIEW);
			i.setData(uri);
			startActivity(i);
		}
		// Reached on every branch, including an unmatched suffix.
		finish();
	}
}
