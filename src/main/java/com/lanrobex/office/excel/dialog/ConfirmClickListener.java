/*
 * Handles the positive button for ConfirmDialog: it calls the owner's positiveListener with
 * BUTTON_POSITIVE, then the owner's onActionPerformed hook. It does not dismiss the dialog itself.
 */
package com.lanrobex.office.excel.dialog;

import android.content.DialogInterface;
import android.view.View;

class ConfirmClickListener implements View.OnClickListener {

	final ConfirmDialog owner;

	ConfirmClickListener(ConfirmDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.positiveListener.onClick(owner, DialogInterface.BUTTON_POSITIVE);
		owner.onActionPerformed();
	}

}
