/*
 * Runs on the Timer's thread and toggles the soft keyboard for the input field's window: it shows
 * it if hidden and hides it if shown, passing HIDE_NOT_ALWAYS as the hide flag.
 */
package com.lanrobex.office.excel;

import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class ViewerKeyboardTimerTask extends TimerTask {
	final ExcelViewer viewer;

	ViewerKeyboardTimerTask(ExcelViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public void run() {
		viewer.inputMethodManager.toggleSoftInputFromWindow(
				viewer.inputField.getWindowToken(), 0,
				InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
