/*
 * Closes MHTView's progress dialog on any incoming message. The dismissal runs on the looper of
 * the thread that created this handler.
 */
package com.lanrobex.edit.mht;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

class MhtProgressHandler extends Handler {

	private final ProgressDialog progressDialog;
	final MHTView view;

	MhtProgressHandler(MHTView viewer, ProgressDialog progressDialog) {
		super();
		this.view = viewer;
		this.progressDialog = progressDialog;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			// Dismissal errors are swallowed so that later message handling still runs.
			this.progressDialog.dismiss();
		} catch (Exception e) {

		}
		super.handleMessage(msg);
	}

}
