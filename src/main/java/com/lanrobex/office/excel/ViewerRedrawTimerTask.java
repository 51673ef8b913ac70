/*
 * Runs on the Timer's thread and only posts empty message 3 to the viewer's handler.
 */
package com.lanrobex.office.excel;

import java.util.TimerTask;

class ViewerRedrawTimerTask extends TimerTask {
	final ExcelViewer viewer;

	ViewerRedrawTimerTask(ExcelViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public void run() {
		viewer.viewHandler.sendEmptyMessage(3);
	}
}
