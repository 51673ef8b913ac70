/*
 * Asks for Dropbox credentials in a login dialog shown on creation, using the managed-dialog API
 * (showDialog, onCreateDialog, removeDialog). The login button stores the typed values in user and
 * password and starts DropboxManager.login with this activity's handler. LoginHandler reacts to
 * the status codes below by showing a progress dialog, toasting a failure, or calling returnResult
 * and finishing. Cancelling the dialog or pressing its cancel button finishes without a result.
 */
package com.lanrobex.edit.dropbox;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrobex.office.explorer.DrawableIds;
import com.lanrobex.office.explorer.IdRes;
import com.lanrobex.office.explorer.LayoutIds;
import com.lanrobex.office.explorer.StringIds;
import com.lanrobex.office.explorer.view.OfficeDialogBuilder;

@SuppressWarnings("deprecation")
public class DropboxLoginActivity extends Activity implements DialogInterface.OnCancelListener{

	/**
	 * Status codes LoginHandler switches on; any other value is ignored there.
	 */
	public static final int
		MSG_SHOW_PROGRESS = 0,
		MSG_FINISH = 1,
		MSG_FAILED = -1;

	/**
	 * Indicates that the login dialog is to be shown.
	 */
	public static final int DIALOG_LOGIN = 20;

	/**
	 * Indicates that a progress dialog is to be shown.
	 */
	public static final int DIALOG_PROGRESS = 21;

	/**
	 * Assigned only when DIALOG_LOGIN is built, so returnResult relies on that dialog having been
	 * created first.
	 */
	private CheckBox storeCheckBox;
	String user;
	String password;
	/**
	 * Created with the field initialisers, so it is ready before onCreate runs.
	 */
	DropboxManager manager = DropboxManager.getInstance(DropboxLoginActivity.this);
	/**
	 * Built during construction on the main thread, so its messages run where the dialogs can be
	 * changed.
	 */
	public Handler handler = new LoginHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before any dialog or content is shown, as window features must be.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		showDialog(DIALOG_LOGIN);
	}
	public DropboxManager getManager() {
		return manager;
	}
	/**
	 * Sends the entered account back as result, storing it first if requested.
	 */
	final void returnResult() {
		// The credentials go into the result either way; the box only decides whether the manager
		// also stores them.
		final boolean isStoreAccount = storeCheckBox.isChecked();
		final Intent i = new Intent();
		i.putExtra("isStoreAccount", isStoreAccount);
		i.putExtra("user", user);
		i.putExtra("password", password);

		if(isStoreAccount)
			manager.storeAccount(user, password);

		// Only sets the result; LoginHandler calls finish right after.
		setResult(Activity.RESULT_OK, i);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		final Dialog dlg;
		final OfficeDialogBuilder builder;
		final LayoutInflater inflater;

		// Each id is built once and reused until removeDialog drops it, after which the next
		// showDialog builds it again.
		switch (id)	{

		case DIALOG_LOGIN:

			inflater = getLayoutInflater();
			final View container = inflater.inflate(LayoutIds.login_dialog, null);
			final EditText userEditText = (EditText) container.findViewById(IdRes.user_name);
			final EditText passwordEditText = (EditText) container.findViewById(IdRes.password);

			storeCheckBox = (CheckBox) container.findViewById(IdRes.store_account);

			builder = new OfficeDialogBuilder(this);
			builder.setIcon(DrawableIds.login_icon);

			builder.setTitle(StringIds.login_title);
			builder.setView(container);

			builder.setPositiveButton(StringIds.login,new LoginClickListener(DropboxLoginActivity.this, userEditText,passwordEditText));

			builder.setNegativeButton(StringIds.cancel,new CancelClickListener(DropboxLoginActivity.this));

			dlg = builder.create();
			// Back or outside-touch cancellation reaches onCancel, which closes the activity.
			dlg.setOnCancelListener(this);
			break;

		case DIALOG_PROGRESS:

			inflater = getLayoutInflater();
			final View progressContainer = inflater.inflate(LayoutIds.progress_dialog, null);

			TextView message = (TextView) progressContainer.findViewById(IdRes.message);
			message.setText(StringIds.progress_message);

			new OfficeDialogBuilder(this);
			builder = new OfficeDialogBuilder(this);

			builder.setView(progressContainer);
			// No buttons and no cancel listener, so it stays until LoginHandler removes it.
			dlg = builder.create();

			break;

		default:
			dlg = super.onCreateDialog(id);
		}

		return dlg;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		finish();
	}
}
