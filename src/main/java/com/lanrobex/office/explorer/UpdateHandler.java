/*
 * Turns download messages into changes on the update activity. Message 1 updates the progress bar
 * and text, message 2 closes dialog 130 and installs, and message 3 closes the dialog, shows an
 * error toast and finishes the activity.
 */
package com.lanrobex.office.explorer;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.lanrobex.office.explorer.shared.CommonUtils;

class UpdateHandler extends Handler {
	final UpdateActivity activity;

	UpdateHandler(UpdateActivity paramUpdateActivity) {
		this.activity = paramUpdateActivity;
	}

	@Override
	public void handleMessage(Message paramMessage) {
		super.handleMessage(paramMessage);
		// 1: download progress, 2: download finished, 3: download failed
		switch (paramMessage.what) {
		case 1:
			int i;
			// A zero total is skipped so the division below cannot divide by zero.
			if (this.activity.progress != 0) {
				i = this.activity.progress;
				// The long multiply keeps 100 times a large byte count from overflowing; arg1
				// 512000 with total 1024000 gives 50.
				i = (int) (100L * paramMessage.arg1 / i);
				this.activity.progressBar.setProgress(i);
				this.activity.messageText.setText(new StringBuilder(String
						.valueOf(i)).append("%").toString());
				this.activity.titleText.setText(new StringBuilder(String
						.valueOf(CommonUtils
								.formatFileSize((double) paramMessage.arg1))).append(
						"/").append(
						CommonUtils.formatFileSize((double) this.activity.progress))
						.toString());
			}
			break;
		case 2:
			this.activity.removeDialog(130);
			this.activity.installApk();
			break;
		case 3:
			this.activity.removeDialog(130);
			Toast.makeText(this.activity, StringIds.network_error_message, Toast.LENGTH_LONG).show();
			this.activity.finish();
			break;
		default:
			break;
		}
	}
}
