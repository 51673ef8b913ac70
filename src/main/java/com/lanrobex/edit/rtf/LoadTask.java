/*
 * Runs on the thread RtfView.onCreate starts: parses filePath into a new static RtfView.document,
 * sets loadStatus to 1, or 2 on any exception, then messages ResultHandler.
 */
package com.lanrobex.edit.rtf;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;

class LoadTask implements Runnable {

	private final Handler handler;
	final RtfView view;

	LoadTask(RtfView view, Handler handler) {
		this.view = view;
		this.handler = handler;
	}

	public void run() {
		if (view.getIntent() != null) {
			RtfView.document = new RtfParser();
			try {
				RtfView.document.parse(new File(view.filePath));
				view.loadStatus = 1;
			} catch (Exception e) {
				Log.e("rtfdev", null, e);
				view.loadStatus = 2;
			}

		}

		// Sent even without an intent; loadStatus then stays 0 and the handler shows error 1000.
		Message m = handler.obtainMessage();
		handler.sendMessage(m);
	}
}
