/*
 * Neutral-button handler that dismisses the dialog stored in its public field, then clears it so
 * later clicks do nothing.
 */
package com.lanrobex.office.errors;

import android.app.Dialog;
import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
	public Dialog dialog;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (null != this.dialog) {
			this.dialog.dismiss();
			this.dialog = null;
		}
	}

}
