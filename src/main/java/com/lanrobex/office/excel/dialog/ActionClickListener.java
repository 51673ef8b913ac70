/*
 * Forwards any view click to the owning ConfirmDialog's onActionPerformed hook, whichever view was
 * clicked.
 */
package com.lanrobex.office.excel.dialog;

import android.view.View;

class ActionClickListener implements View.OnClickListener {

	final ConfirmDialog owner;

	ActionClickListener(ConfirmDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.onActionPerformed();
	}

}
