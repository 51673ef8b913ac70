package com.lanrobex.office.word;

import android.content.DialogInterface;
import android.view.View;

/**
 * Routes the custom Cancel button through the dialog's onClick as BUTTON_NEGATIVE, which notifies
 * the listener, and then dismisses the dialog.
 */
class NegativeButtonListener implements View.OnClickListener {
	final HyperlinkDialog owner;

	NegativeButtonListener(HyperlinkDialog hyperlinkDialog) {
		this.owner = hyperlinkDialog;
	}

	@Override
	public void onClick(View v) {
		owner.onClick(owner, DialogInterface.BUTTON_NEGATIVE);
		owner.dismiss();
	}
}
