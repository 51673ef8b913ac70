/*
 * Forwards a click on the dialog's positive button to the builder's positiveListener with
 * BUTTON_POSITIVE; unlike the negative handler, it does not itself dismiss the dialog.
 */
package com.lanrobex.office.explorer.view;

import android.content.DialogInterface;
import android.view.View;

class PositiveClickListener implements View.OnClickListener
{
	final OfficeDialogBuilder owner;

	private final OfficeDialog dialog;

	PositiveClickListener(OfficeDialogBuilder owner, OfficeDialog dialog)
	{
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view)
	{
		owner.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
	}
}
