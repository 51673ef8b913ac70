/*
 * Sets the viewer's load progress to the given percentage. Though it extends Thread,
 * ExcelTaskListener only passes it to runOnUiThread.
 */
package com.lanrobex.office.excel;

class ViewUpdateThread extends Thread {
	final ExcelViewer owner;

	public ViewUpdateThread(final ExcelViewer pOwner, ExcelViewer target,
			int completionPercentage) {
		owner = pOwner;
		viewer = target;
		index = completionPercentage;
	}

	@Override
	public void run() {
		super.run();
		viewer.setLoadProgress(index);
	}

	private int index;
	private ExcelViewer viewer;
}
