/*
 * Shows the viewer's load progress when a save starts; ExcelTaskListener posts it to the UI
 * thread.
 */
package com.lanrobex.office.excel;

class ViewRefreshTask implements java.lang.Runnable {
	final ExcelTaskListener taskListener;

	ViewRefreshTask(ExcelTaskListener listener) {
		taskListener = listener;
	}

	@Override
	public void run() {
		taskListener.viewer.showLoadProgress();
	}

}
