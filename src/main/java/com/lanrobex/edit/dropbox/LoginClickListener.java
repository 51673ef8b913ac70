/*
 * Handles the login button: copies the typed user name and password into the activity, then calls
 * the manager's login with them and the activity's handler.
 */
package com.lanrobex.edit.dropbox;

import android.content.DialogInterface;
import android.widget.EditText;

class LoginClickListener implements android.content.DialogInterface.OnClickListener {
	final DropboxLoginActivity activity;
	private final EditText userField;
	private final EditText passwordField;

	LoginClickListener(DropboxLoginActivity activity, EditText userField,EditText passwordField) {
		this.activity = activity;
		this.userField = userField;
		this.passwordField = passwordField;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Kept on the activity so returnResult can later put them in the result intent.
		activity.user = userField.getText().toString();
		activity.password = passwordField.getText().toString();

		activity.manager.login(activity.user, activity.password,activity.handler);
	}
}
