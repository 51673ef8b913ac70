package com.lanrobex.office.word;

import android.content.DialogInterface;
import android.view.View;

/**
 * Routes the extra button through the dialog's onClick as BUTTON_NEUTRAL. That switch has no such
 * case, so the click only dismisses the dialog.
 */
class NeutralButtonListener implements View.OnClickListener {
	final HyperlinkDialog owner;

	NeutralButtonListener(HyperlinkDialog hyperlinkDialog) {
		this.owner = hyperlinkDialog;
	}

	@Override
	public void onClick(View v) {
		owner.onClick(owner, DialogInterface.BUTTON_NEUTRAL);
		owner.dismiss();
	}
}
