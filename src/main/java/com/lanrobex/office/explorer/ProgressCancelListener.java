/*
 * When the Dropbox progress dialog is cancelled, removes pending progress messages 31 and calls
 * delete on the selected entry.
 */
package com.lanrobex.office.explorer;

import android.content.DialogInterface;

class ProgressCancelListener implements DialogInterface.OnCancelListener {

	final AccountListFragment owner;
	
	ProgressCancelListener(AccountListFragment communal) {
		this.owner = communal;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.cancel();
		owner.handler.removeMessages(31);
		owner.selectedEntry.delete();
	}

}
