/*
 * Click handler that applies the owning font format dialog's changes and then dismisses it.
 */
package com.lanrobex.office.word;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
	final FontFormatDialog owner;

	ConfirmClickListener(FontFormatDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.applyChanges();
		owner.dismiss();
	}
}
