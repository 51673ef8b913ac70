/*
 * A long press always notifies the activity; outside edit mode it checks the pressed account and
 * switches the account list into select mode.
 */
package com.lanrobex.office.explorer;

import android.view.View;
import android.widget.AdapterView;

class AccountItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final AccountListFragment owner;
	
	AccountItemLongClickListener(AccountListFragment communal ) {
		this.owner = communal;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View v, int pos, long id) {
		boolean consumed = true;
		owner.activity.onItemLongPressed();
		
		if (!owner.editMode) {
			owner.accountAdapter.setChecked(pos, true);
			owner.toggleSelectMode();
		} else {
			// In edit mode the press is left unconsumed.
			consumed = false;
		}
		return consumed;
	}
}
