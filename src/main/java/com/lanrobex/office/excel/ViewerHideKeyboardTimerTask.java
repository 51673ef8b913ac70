/*
 * Runs on the Timer's thread, so it only posts empty message 1 to the viewer's handler rather than
 * touching views itself.
 */
package com.lanrobex.office.excel;

import java.util.TimerTask;

class ViewerHideKeyboardTimerTask extends TimerTask {
	final ViewerKeyboardToggleListener owner;

	ViewerHideKeyboardTimerTask(ViewerKeyboardToggleListener outter) {
		this.owner = outter;
	}

	@Override
	public void run() {
		owner.viewer.viewHandler.sendEmptyMessage(1);
	}
}
