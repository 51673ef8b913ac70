package com.lanrobex.office.word;

import android.view.View;

/**
 * Routes a view click to the dialog's onPrepare.
 */
class ClickForwarder implements View.OnClickListener {
	final MessageDialog owner;

	ClickForwarder(MessageDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.onPrepare();
	}
}
