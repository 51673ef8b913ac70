package com.lanrobex.office.excel;

import android.content.DialogInterface;

import com.lanrobex.office.PasswordDialog;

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
		String password = ((PasswordDialog) dialog).getPassword();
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
