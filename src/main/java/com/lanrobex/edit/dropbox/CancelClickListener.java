/*
 * Ends the login activity when the dialog's negative button is pressed, without setting any result
 * here.
 */
package com.lanrobex.edit.dropbox;

import android.content.DialogInterface;

class CancelClickListener implements android.content.DialogInterface.OnClickListener {
	final DropboxLoginActivity activity;

	CancelClickListener(DropboxLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
