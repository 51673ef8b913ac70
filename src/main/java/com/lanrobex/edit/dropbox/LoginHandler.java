/*
 * Turns login status codes into UI steps on the activity: show progress, or on failure drop
 * progress and toast, or on success remove both dialogs, return the result and close; unknown
 * codes do nothing.
 */
package com.lanrobex.edit.dropbox;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.lanrobex.office.explorer.StringIds;

class LoginHandler extends Handler {
	final DropboxLoginActivity activity;

	LoginHandler(DropboxLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case DropboxLoginActivity.MSG_SHOW_PROGRESS:
			activity.showDialog(DropboxLoginActivity.DIALOG_PROGRESS);
			break;
		case DropboxLoginActivity.MSG_FAILED:
			activity.removeDialog(DropboxLoginActivity.DIALOG_PROGRESS);
			Toast.makeText(activity.getApplicationContext(), StringIds.login_failed,
					Toast.LENGTH_LONG).show();
			break;
		case DropboxLoginActivity.MSG_FINISH:
			activity.removeDialog(DropboxLoginActivity.DIALOG_LOGIN);
			activity.removeDialog(DropboxLoginActivity.DIALOG_PROGRESS);

			// Sets the result before finish so it is delivered to the caller.
			activity.returnResult();
			activity.finish();
			break;
		default:
			break;
		}
	}
}
