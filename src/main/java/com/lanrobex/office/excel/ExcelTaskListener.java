/*
 * Forwards each save callback to the viewer through runOnUiThread: start shows progress, progress
 * sets the percentage, finish runs the completion steps, and errors are reported.
 */
package com.lanrobex.office.excel;

import com.lanrobex.office.excel.save.SaveListener;

class ExcelTaskListener implements SaveListener {
	final ExcelViewer viewer;

	ExcelTaskListener(ExcelViewer analyzer) {
		viewer = analyzer;
	}

	@Override
	public void onError(Throwable error) {
		viewer.runOnUiThread(new ErrorReportTask(viewer, error));
	}

	@Override
	public void onStart() {
		viewer.runOnUiThread(new ViewRefreshTask(this));
	}

	@Override
	public void onFinish() {
		viewer.runOnUiThread(new CompletionTask(this));
	}

	@Override
	public void onProgress(int completionPercentage) {
		// Only used here as a Runnable on the UI thread, never started as a thread.
		ViewUpdateThread t = new ViewUpdateThread(viewer, viewer,
				completionPercentage);
		viewer.runOnUiThread(t);
	}
}
