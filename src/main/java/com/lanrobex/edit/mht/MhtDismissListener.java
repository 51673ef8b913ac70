/*
 * Handles the Cancel choice of an MHTView dialog by dismissing the dialog and leaving the view
 * open.
 */
package com.lanrobex.edit.mht;

import android.content.DialogInterface;

class MhtDismissListener implements DialogInterface.OnClickListener {

	final MHTView view;

	MhtDismissListener(MHTView view) {
		super();
		this.view = view;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		dialog.dismiss();

	}
}
