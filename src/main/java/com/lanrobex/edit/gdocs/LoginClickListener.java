/*
 * Handles the login dialog's positive button. It copies the typed user name and password into the
 * activity's fields, where returnResult later reads them, then asks the manager to log in, with
 * the activity's handler reporting the outcome.
 */
package com.lanrobex.edit.gdocs;

import android.content.DialogInterface;
import android.widget.EditText;

class LoginClickListener implements DialogInterface.OnClickListener {
	private final EditText userNameField;
	private final EditText passwordField;
	final GDocsLoginActivity pck;

	LoginClickListener(GDocsLoginActivity gDocsLoginActivity,
			EditText userNameField, EditText passwordField) {
		this.pck = gDocsLoginActivity;
		this.userNameField = userNameField;
		this.passwordField = passwordField;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		pck.userName = userNameField.getText().toString();
		pck.password = passwordField.getText().toString();
		
		pck.manager.login(pck.userName, pck.password, pck.loginHandler);
	}
}
