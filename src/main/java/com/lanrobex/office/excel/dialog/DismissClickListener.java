/*
 * Closes the owning ConfirmDialog on any view click, and runs after the negative listener.
 */
package com.lanrobex.office.excel.dialog;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

	final ConfirmDialog owner;

	DismissClickListener(ConfirmDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.dismiss();
	}

}
