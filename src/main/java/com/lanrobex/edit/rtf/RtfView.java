/*
 * Activity that shows an RTF file full screen. onCreate stores the screen size and default layout
 * metrics, shows a progress dialog and starts LoadTask on a new thread; ResultHandler then builds
 * the page or an error dialog. The parsed document, page view and scroll view are static fields
 * that those classes and the zoom listeners share. The zoom controls hide after three idle seconds
 * through HideZoomThread.
 */
package com.lanrobex.edit.rtf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.ZoomControls;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;
import com.lanrobex.resources.StringIds;
import com.lanrobex.edit.rtf.layout.Metrics;
import com.lanrobex.edit.rtf.model.Table;

public class RtfView extends Activity {
	private static final int STATUS_OK = 1;
	private static final int STATUS_ERROR = 2;

	/**
	 * Static so LoadTask, ResultHandler and the zoom listeners can reach them without a reference
	 * to an activity; as statics they outlive any one instance.
	 */
	public static RtfParser document;
	public static PageView pageView;
	static PinchScrollView scrollView;

	RelativeLayout contentLayout;
	ZoomControls zoomControls;

	/**
	 * Stays 0 until LoadTask sets it to 1 for a parsed file or 2 for a parse error; ResultHandler
	 * reads it.
	 */
	int loadStatus = 0;
	/**
	 * Read from the intent's data URI in onCreate, before the loader thread uses it.
	 */
	String filePath;

	private final int hideDelayMillis = 3000;
	/**
	 * HideZoomThread waits until three seconds after this time; hideScheduled is true while such a
	 * thread is waiting.
	 */
	long lastZoomTime = -1;
	boolean hideScheduled = false;
	private Tracker tracker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// The screen size goes into Metrics before loading, and PinchScrollView derives its zoom
		// stage from Metrics.screenHeight.
		Display disp = getWindowManager().getDefaultDisplay();
		int width = disp.getWidth();
		int height = disp.getHeight();
		Metrics.screenWidth = width;
		Metrics.screenHeight = height;
		applyDefaults();

		initTracker();

		// Indeterminate and cancelable; ResultHandler dismisses it when the load result arrives.
		ProgressDialog dialog = ProgressDialog.show(this,
				getString(StringIds.progressTitle), getString(StringIds.progressMessage), true, true);
		Handler h = new ResultHandler(this, dialog);
		filePath = getIntent().getData().getPath();

		// Parsing runs off the UI thread, and the result comes back through the ResultHandler
		// created above on this thread.
		new Thread(new LoadTask(this, h)).start();
	}


	private void initTracker() {
		// Any failure getting the tracker leaves it null, and then the open event is not sent.
		try {
			this.tracker = GoogleAnalytics.getInstance(this).getTracker(getString(StringIds.trackingId));
		} catch (final SQLiteException ex) {
			this.tracker = null;
		} catch (final Exception ex) {
			this.tracker = null;
		}
		if (this.tracker != null) {
			this.tracker.sendEvent("OfficeEdit-RTF", "click", "open doc file", 1L);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			confirmExit();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	public void updateZoomControls(int level) {
		// The levels follow PageView's range of 0 to 6: at 0 only zoom-out is disabled, at 6 only
		// zoom-in, and between them both are enabled.
		if (level == 0) {
			zoomControls.setIsZoomOutEnabled(false);
		} else if (level == 6) {
			zoomControls.setIsZoomInEnabled(false);
		} else {
			zoomControls.setIsZoomInEnabled(true);
			zoomControls.setIsZoomOutEnabled(true);
		}
	}

	/**
	 * Each call moves lastZoomTime forward, and a thread starts only when none is scheduled.
	 * Example: if shown at T and again at T+2000, the controls hide at about T+5000, checked every
	 * 500 ms.
	 */
	public void showZoomControls () {
		lastZoomTime = System.currentTimeMillis();
		zoomControls.setVisibility(View.VISIBLE);
		Handler h = new HideZoomHandler(this);
		if (!hideScheduled) {
			new HideZoomThread(this, h).start();
		}
		hideScheduled = true;
	}

	private void confirmExit() {

		// With no page view yet, Back finishes at once; otherwise the dialog's ExitClickListener
		// or DismissClickListener decides.
		if (pageView == null) {
			finish();
		} else {
			new AlertDialog.Builder(this)
			.setTitle(StringIds.exitTitle)
			.setNegativeButton(StringIds.cancelLabel, new DismissClickListener(this))
			.setPositiveButton(StringIds.okLabel, new ExitClickListener(this))
			.show();
		}
	}

	/**
	 * contentOffset is derived from indent plus marginLeft, 24 + 12 = 36, so both must be set
	 * before it.
	 */
	private void applyDefaults() {
		Metrics.marginTop = 10;
		Metrics.marginBottom = 6;
		Metrics.marginLeft = 12;
		Metrics.marginRight = 0;
		Metrics.indent = 24;
		Metrics.contentOffset = Metrics.indent + Metrics.marginLeft;
		Metrics.lineSpacing = 2;
		Table.maxWidth = 0;
	}

	/**
	 * Closes the tracker from initTracker, if one was obtained, and drops the reference.
	 */
	protected void onDestroy() {
		super.onDestroy();
		if (tracker != null) {
			tracker.close();
		}
		this.tracker = null;
	}

	@Override
	protected void onStop() {
		hideKeyboard();
		super.onStop();
	}

	/**
	 * Hides the soft keyboard only while the focused view has it active; HIDE_IMPLICIT_ONLY leaves
	 * a keyboard the user opened explicitly.
	 */
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
		View currentFocus = this.getCurrentFocus();
		if (imm != null && currentFocus != null) {
			if (imm.isActive(currentFocus)) {
				imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);		
			}
		}	
	}
}
