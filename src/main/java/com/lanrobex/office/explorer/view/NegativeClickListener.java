/*
 * Forwards a click on the dialog's negative button to the builder's negativeListener with
 * BUTTON_NEGATIVE, then dismisses the dialog once that listener returns.
 */
package com.lanrobex.office.explorer.view;

import android.content.DialogInterface;
import android.view.View;

class NegativeClickListener implements View.OnClickListener
{
	final OfficeDialogBuilder owner;

	private final OfficeDialog dialog;

	NegativeClickListener(OfficeDialogBuilder owner, OfficeDialog dialog)
	{
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view)
	{
		owner.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
		dialog.dismiss();
	}
}
