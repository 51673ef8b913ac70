/*
 * On create, rewrites ppt.jar in internal storage when the hash saved in shared preferences
 * differs from the bundled ppt_md5 string, then passes the intent's URI and a temp directory to
 * openUri. onStreamReady renames the received temp file to tmp.ppt or tmp.pptx according to its
 * container type and calls onDocumentReady, which forwards the launching extras to
 * PowerPointActivity and closes this activity.
 */
package com.lanrobex.office.entry;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import com.dydstud.docs.R;
import com.lanrobex.edit.util.MimeTypes;
import com.lanrobex.office.powerpoint.PowerPointActivity;
import com.lanrobex.office.ui.FileOpenActivity;
import com.lanrobex.tempfiles.TempDirs;
import com.lanrobex.tempfiles.TempFilesManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Точка входа для просмотра презентаций. При необходимости распаковывает файл ppt.jar
 * из ресурсов и запускает PowerPointActivity для показа файла.
 * 
 */
public class PptDefault extends FileOpenActivity {

	private static final int DEFAULT_FLAGS = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs synchronously before the intent is read, so any stale jar is rewritten before
		// openUri is reached.
		extractPptJar();
	    Intent intent = getIntent();
	    Uri uri = intent.getData();
	    // Passed unchanged to TempDirs.createDirectory, including null when the extra is absent.
	    String tempPath = intent.getStringExtra("com.lanrobex.office.TEMP_PATH");
	    TempFilesManager dir = TempDirs.createDirectory(tempPath);
	    openUri(uri, dir);
	}

	
	/**
	 * Copies the bundled ppt.jar asset into the files directory only when isPptJarStale reports a
	 * mismatch, deleting any old copy first; an IOException is only printed and the activity
	 * carries on.
	 */
	private void extractPptJar() {
		// The stored hash is updated only after the copy completes, so a failed copy is retried on
		// the next launch.
		final boolean stale = isPptJarStale();
		try {
			if (stale) {
				final File externalPath = getFilesDir();
				final File pptJar = new File(externalPath, "ppt.jar");
				// The stored hash is updated only after the copy completes, so a failed copy is
				// retried on the next launch.
				if (pptJar.exists())
					pptJar.delete();
				final FileOutputStream output = openFileOutput("ppt.jar", DEFAULT_FLAGS);
				final InputStream input = new BufferedInputStream(getAssets().open("ppt.jar"));

				// Each read returns up to 8192 bytes, and only the count actually read is written,
				// so a short final block such as 3616 bytes of a 20000-byte asset is not padded.
				final byte data[] = new byte[8192];
				int count;
				while ((count = input.read(data)) != -1)
					output.write(data, 0, count);
				input.close();
				output.close();
				// Saving the bundled hash under ppt_jar_md5 makes later launches skip the copy
				// until the ppt_md5 resource changes.
				getSharedPreferences("com.dydstud.docs", DEFAULT_FLAGS).edit()
						.putString("ppt_jar_md5", getString(R.string.ppt_md5)).commit();
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns true when the ppt_md5 resource differs, ignoring case, from the hash stored by the
	 * last completed copy.
	 */
	private boolean isPptJarStale() {
		final String md5 = getString(R.string.ppt_md5);
		final SharedPreferences sharedPreferences = getSharedPreferences("com.dydstud.docs", DEFAULT_FLAGS);
		final String existingMd5 = sharedPreferences.getString("ppt_jar_md5", "");
		if (!md5.equalsIgnoreCase(existingMd5)) {
			return true;
		}
		return false;
	}

	@Override
	public void onStreamReady(Uri tempUri, String displayName, String title, Uri originalUri) {
		final File file = new File(tempUri.getPath());
		try {
			final FileInputStream in = new FileInputStream(file);
			// MimeTypes.isOleStream classifies the open stream: true picks the name tmp.ppt,
			// otherwise tmp.pptx, both in the temp file's own directory.
			final File newFile = MimeTypes.isOleStream(in) ? new File(file.getParent(), "tmp.ppt") : new File(file.getParent(), "tmp.pptx");
			file.renameTo(newFile);
			onDocumentReady(Uri.fromFile(newFile));
			in.close();
		} catch(FileNotFoundException ex) {
			// Either failure ends the activity without showing an error.
			finish();
		} catch(IOException ex) {
			finish();
		}
	}
	
	@Override
	public void onDocumentReady(Uri loadUri) {
		// The new intent carries every extra of the launching intent; finishing afterwards removes
		// this entry screen from the back stack.
		final Intent intent = new Intent(this, PowerPointActivity.class);
		intent.putExtras(getIntent());			
	    intent.setAction(Intent.ACTION_VIEW);
	    intent.setData(loadUri);
	    startActivity(intent);
	    finish();
	}
	
	@Override
	protected void onLoadFailed(String title) {
	}
}
