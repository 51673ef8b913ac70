/*
 * Hides RtfView's zoom controls whenever any message arrives, running on the looper of the thread
 * that created it.
 */
package com.lanrobex.edit.rtf;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class HideZoomHandler extends Handler {
	final RtfView view;

	HideZoomHandler(RtfView view) {
		this.view = view;
	}

	public void handleMessage(Message m) {
		this.view.zoomControls.setVisibility(View.INVISIBLE);
	}
}
