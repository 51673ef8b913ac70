package com.lanrobex.office.word;

import android.view.View;

/**
 * Routes a view click to the dialog's negative listener, then to its onPrepare.
 */
class ClickForwarder implements View.OnClickListener {
	final MessageDialog owner;

	ClickForwarder(MessageDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// -2 is DialogInterface.BUTTON_NEGATIVE.
		owner.negativeListener.onClick(owner, -2);
		owner.onPrepare();
	}
}
