/*
 * On the UI thread after a save finishes, hides the progress, shows the saved message, broadcasts
 * a local data notice for a new document, and closes the viewer if save-as was requested.
 */
package com.lanrobex.office.excel;

import android.content.Intent;

class CompletionTask implements java.lang.Runnable {
	final ExcelTaskListener taskListener;

	CompletionTask(ExcelTaskListener listener) {
		taskListener = listener;
	}

	@Override
	public void run() {

		taskListener.viewer.dismissLoadProgress();
		taskListener.viewer.showSavedMessage();

		if (taskListener.viewer.newDocument) {
			Intent sintent = new Intent("notify.local.data.action");
			taskListener.viewer.sendBroadcast(sintent);
		}
		if (taskListener.viewer.saveAsRequested) {
			taskListener.viewer.finish();
		}

	}

}
