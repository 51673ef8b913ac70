/*
 * Finishes the login activity when the login dialog's negative button is pressed, without setting
 * a result.
 */
package com.lanrobex.edit.gdocs;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final GDocsLoginActivity pck;

	CancelClickListener(GDocsLoginActivity pck) {
		this.pck = pck;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		pck.finish();
	}
}
