/*
 * Handles the OK choice of an MHTView dialog by finishing the MHTView activity and then dismissing
 * the dialog.
 */
package com.lanrobex.edit.mht;

import android.content.DialogInterface;

class MhtExitListener implements DialogInterface.OnClickListener {

	final MHTView view;

	MhtExitListener(MHTView view) {
		super();
		this.view = view;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		view.finish();
		dialog.dismiss();
		
	}
}
