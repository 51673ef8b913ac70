package com.lanrobex.office.word;

import android.content.DialogInterface;
import android.view.View;

/**
 * Routes the custom OK button through the dialog's onClick as BUTTON_POSITIVE to submit, and
 * dismisses the dialog even when submit returns early.
 */
class PositiveButtonListener implements View.OnClickListener {
	final HyperlinkDialog owner;

	PositiveButtonListener(HyperlinkDialog hyperlinkDialog) {
		this.owner = hyperlinkDialog;
	}

	@Override
	public void onClick(View v) {
		owner.onClick(owner, DialogInterface.BUTTON_POSITIVE);
		owner.dismiss();
	}
}
