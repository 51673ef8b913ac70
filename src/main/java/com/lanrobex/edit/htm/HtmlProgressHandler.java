/*
 * Closes the loading dialog when HtmlViewer's load thread posts any message. Because the handler
 * is built in onCreate, it runs on the main thread's looper.
 */
package com.lanrobex.edit.htm;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

class HtmlProgressHandler extends Handler {

	private final ProgressDialog progressDialog;
	final HtmlViewer viewer;

	HtmlProgressHandler(HtmlViewer viewer, ProgressDialog progressDialog) {
		super();
		this.viewer = viewer;
		this.progressDialog = progressDialog;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			// Every message dismisses the dialog, whatever its what code. Exceptions are ignored,
			// for example when the dialog's window is already gone.
			this.progressDialog.dismiss();
		} catch (Exception e) {

		}
		super.handleMessage(msg);
	}

}
