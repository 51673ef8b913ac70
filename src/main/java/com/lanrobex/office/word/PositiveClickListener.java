/*
 * Lets a view act as the dialog's positive button by forwarding BUTTON_POSITIVE, which makes the
 * dialog apply its changes and dismiss.
 */
package com.lanrobex.office.word;

import android.content.DialogInterface;
import android.view.View;

class PositiveClickListener implements View.OnClickListener {
	final ParagraphSpacingDialog parent;

	PositiveClickListener(ParagraphSpacingDialog parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		parent.onClick(parent, DialogInterface.BUTTON_POSITIVE);
	}

}
