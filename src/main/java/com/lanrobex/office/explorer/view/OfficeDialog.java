package com.lanrobex.office.explorer.view;

import android.app.Dialog;
import android.content.Context;

/**
 * The explorer's dialog, built by OfficeDialogBuilder: a window without a system title whose
 * content holds the builder's title, message, view and buttons.
 */
public class OfficeDialog extends Dialog {

	public OfficeDialog(Context context) {
		// This theme has no title bar, so the only title is the one the builder adds to the
		// content.
		super(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
	}
}
