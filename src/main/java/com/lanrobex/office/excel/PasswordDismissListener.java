package com.lanrobex.office.excel;

import android.content.DialogInterface;

import com.lanrobex.office.TextInputDialog;

/** Loads an encrypted file with the password entered; a cancelled entry closes the viewer. */
class PasswordDismissListener implements DialogInterface.OnDismissListener
{
	final ExcelViewer viewer;

	PasswordDismissListener(ExcelViewer viewer)
	{
		this.viewer = viewer;
	}

	public void onDismiss(DialogInterface dialog)
	{
		// Only a TextInputDialog may carry this listener, or the cast throws.
		TextInputDialog input = (TextInputDialog) dialog;
		// the loading dialog shows the progress from here, in place of the input's spinner
		input.dismissProgress();
		String password = input.getEnteredText();
		// Null means the entry was cancelled. An empty string still counts as a password and is
		// tried.
		if (password == null)
		{
			viewer.finishAllowed = true;
			viewer.finish();
		}
		else
		{
			viewer.loadWithPassword(password);
		}
	}
}
