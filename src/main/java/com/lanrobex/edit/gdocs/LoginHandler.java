/*
 * Drives the login activity's dialogs from status messages: 0 shows the progress dialog, and -1
 * removes it and shows a failure toast. 1 removes both dialogs, sets the result through
 * returnResult and finishes the activity. Any other code is ignored.
 */
package com.lanrobex.edit.gdocs;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.lanrobex.office.explorer.StringIds;

class LoginHandler extends Handler {
	final GDocsLoginActivity pck;

	LoginHandler(GDocsLoginActivity pck) {
		this.pck = pck;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case GDocsLoginActivity.MSG_LOGIN_FAILED:
			pck.removeDialog(GDocsLoginActivity.DIALOG_PROGRESS);
			Toast.makeText(pck.getApplicationContext(), StringIds.login_failed,
					Toast.LENGTH_LONG).show();
			break;
		case GDocsLoginActivity.MSG_SHOW_PROGRESS:
			pck.showDialog(GDocsLoginActivity.DIALOG_PROGRESS);
			break;
		case GDocsLoginActivity.MSG_LOGIN_OK:
			pck.removeDialog(GDocsLoginActivity.DIALOG_LOGIN);
			pck.removeDialog(GDocsLoginActivity.DIALOG_PROGRESS);
			pck.returnResult();
			pck.finish();
			break;
		default:
			break;
		}
	}
}
