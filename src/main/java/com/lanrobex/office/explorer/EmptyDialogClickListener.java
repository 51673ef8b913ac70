/*
 * A dialog button listener that does nothing, used as the cancel button of the install prompt.
 */
package com.lanrobex.office.explorer;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener {

	final AccountListFragment owner;

	
	EmptyDialogClickListener(AccountListFragment communal) {
		this.owner = communal;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
