/*
 * Lets a view act as the dialog's negative button: it forwards BUTTON_NEGATIVE, which the dialog's
 * handler ignores, then dismisses the dialog.
 */
package com.lanrobex.office.word;

import android.content.DialogInterface;
import android.view.View;

class NegativeClickListener implements View.OnClickListener {
	final ParagraphSpacingDialog parent;

	NegativeClickListener(ParagraphSpacingDialog parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		parent.onClick(parent, DialogInterface.BUTTON_NEGATIVE);
		parent.dismiss();
	}

}
