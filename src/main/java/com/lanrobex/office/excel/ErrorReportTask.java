package com.lanrobex.office.excel;

/**
 * Runs on the UI thread; it always hides progress, whatever the error.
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
		if (error == null) {
		}
	}

	private java.lang.Throwable error;
}
