/*
 * Merges queued messages that share a code for the FTP service screen; codes other than 0 and 1
 * are ignored.
 */
package com.lanrobex.office.explorer;

import android.os.Handler;
import android.os.Message;

class FtpServiceHandler extends Handler {
	final FTPServiceActivity activity;

	FtpServiceHandler(FTPServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				// Removing the other queued code-0 messages first means three of them queued in a
				// burst produce one updateUi call.
				removeMessages(0);
				activity.updateUi();
				break;

			case 1:
				removeMessages(1);
				break;
		}
	}
}
