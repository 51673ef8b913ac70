/*
 * Sleeps in half-second steps until three seconds pass after RtfView.lastZoomTime, then messages
 * the handler to hide the zoom controls.
 */
package com.lanrobex.edit.rtf;

import android.os.Handler;
import android.os.Message;

class HideZoomThread extends Thread {
	private final Handler handler;
	final RtfView view;

	HideZoomThread(RtfView rtfView, Handler handler) {
		this.view = rtfView;
		this.handler = handler;
	}

	public void run() {
		// wait until the zoom controls have been idle for three seconds
		while (System.currentTimeMillis() < this.view.lastZoomTime
				+ 3000L)
			try {
				sleep(500L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		// Cleared before messaging, so a later showZoomControls starts a fresh thread.
		this.view.hideScheduled = false;
		Message m = this.handler.obtainMessage();
		this.handler.sendMessage(m);
	}
}
