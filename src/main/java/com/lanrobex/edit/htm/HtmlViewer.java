/*
 * Fullscreen activity that shows an HTML file, whose path comes from an intent extra, in a
 * zoomable WebView with JavaScript on. onCreate configures the view, tries to get an analytics
 * tracker, then shows a cancelable progress dialog. It then starts HtmlLoadThread with an
 * HtmlProgressHandler that closes that dialog on any message. Pressing Back opens an OK/Cancel
 * exit dialog instead of closing at once. detectCharset guesses a file's encoding, and onDestroy
 * closes the tracker if one was obtained.
 */
package com.lanrobex.edit.htm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;
import com.lanrobex.resources.Layout2;
import com.lanrobex.resources.StringIds;
import com.lanrobex.resources.ViewId;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.Charset;

import org.mozilla.universalchardet.UniversalDetector;

public class HtmlViewer extends Activity {

	String filePath;

	WebView webView;
	private ImageButton button;
	private WebSettings settings;
	Tracker tracker = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window win = getWindow();
		win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(Layout2.html_viewer);
		Intent intent = getIntent();
		filePath = intent.getStringExtra(HtmlViewerConstants.EXTRA_FILE_NAME);
		// Without the extra the activity finishes before any view, tracker or thread is set up.
		if (filePath == null) {
			finish();
			return;
		}
		webView = (WebView) findViewById(ViewId.html_webview);
		settings = webView.getSettings();
		settings.setAllowFileAccess(true);
		// These two setters exist only from API 16. On newer devices, pages loaded from file URLs
		// may not read other file URLs or other origins, though plain file loading stays allowed.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			settings.setAllowFileAccessFromFileURLs(false);
			settings.setAllowUniversalAccessFromFileURLs(false);
		}
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);

		// Any failure, including a database error, leaves tracker null, and onDestroy checks for
		// that.
		try {
			tracker = GoogleAnalytics.getInstance(this).getTracker(
					this.getString(StringIds.ga_tracking_id));
		} catch (SQLiteException e) {
			tracker = null;
		} catch (Exception e) {
			tracker = null;
		}

		// The last two arguments make the dialog indeterminate and cancelable, so the user can
		// close it before loading ends.
		ProgressDialog progressDialog = ProgressDialog.show(this,
				getString(StringIds.progress_title),
				getString(StringIds.progress_message), true,
				true);
		HtmlProgressHandler progressHandler = new HtmlProgressHandler(this,
				progressDialog);

		HtmlLoadThread loadThread = new HtmlLoadThread(this, progressHandler);
		loadThread.start();
	}

	/**
	 * Returns null when no encoding is detected, when the detected name is unknown to
	 * Charset.forName, or on any read error.
	 */
	final Charset detectCharset(File f) {
		try {
			BufferedInputStream in = new BufferedInputStream(
					new FileInputStream(f));
			String name = UniversalDetector.detectCharset(in);
			in.close();
			return name == null ? null : Charset.forName(name);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Returning true consumes Back so the activity stays open until the user presses OK in the
		// dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder b = new AlertDialog.Builder(this)
					.setTitle(StringIds.exit_title)
					.setNegativeButton(StringIds.cancel,
							new HtmlDismissListener(this))
					.setPositiveButton(StringIds.ok,
							new HtmlExitListener(this));
			b.show();

			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// tracker is still null here if the activity finished early for a missing path or if
		// tracker setup failed.
		if (tracker != null)
			this.tracker.close();
		this.tracker = null;

		super.onDestroy();
	}

}
