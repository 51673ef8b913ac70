package com.lanrobex.office.excel;

/**
 * Runs on the UI thread; it always hides progress, and shows the error when there is one.
 */
class ErrorReportTask implements java.lang.Runnable {
	final ExcelViewer viewer;

	public ErrorReportTask(ExcelViewer analyzer, Throwable throwable) {
		viewer = analyzer;
		error = throwable;
	}

	@Override
	public void run() {
		viewer.dismissLoadProgress();
		if (error != null) {
			com.lanrobex.office.errors.ErrorReporter.reportThrowable(viewer, error);
		}
	}

	private java.lang.Throwable error;
}
