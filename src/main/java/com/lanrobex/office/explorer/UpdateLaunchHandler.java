/*
 * Handler that turns a message carrying a String array into a launch of UpdateActivity from the
 * owning OfficeBaseActivity.
 */
package com.lanrobex.office.explorer;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class UpdateLaunchHandler extends Handler {
	final OfficeBaseActivity activity;

	UpdateLaunchHandler(OfficeBaseActivity paramOfficeBaseActivity) {
		this.activity = paramOfficeBaseActivity;
	}

	@Override
	public void handleMessage(Message paramMessage) {
		super.handleMessage(paramMessage);
		// obj must be a String array or null; any other type fails this cast.
		String[] arrayOfString = (String[]) paramMessage.obj;
		// A null payload is ignored and nothing is started.
		if (arrayOfString != null) {
			Intent localIntent = new Intent(this.activity, UpdateActivity.class);
			localIntent.putExtra("isUpdate", true);
			// The whole array goes along under the token extra, with isUpdate set to true.
			localIntent.putExtra("token", arrayOfString);
			this.activity.startActivity(localIntent);
		}
	}
}
