/*
 * Click handler that closes its owning font format dialog without applying anything.
 */
package com.lanrobex.office.word;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final FontFormatDialog owner;

	CancelClickListener(FontFormatDialog formatFontDialog) {
		this.owner = formatFontDialog;
	}

	@Override
	public void onClick(View v) {
		owner.dismiss();
	}
}
