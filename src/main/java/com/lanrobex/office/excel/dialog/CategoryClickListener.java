package com.lanrobex.office.excel.dialog;

import android.content.DialogInterface;

/**
 * 
 * Listener invoked on category click. Opens the chosen category in the picker.
 */
class CategoryClickListener implements DialogInterface.OnClickListener {

	/**
	 * @param picker
	 *            owner(FunctionPicker)
	 */
	CategoryClickListener(FunctionPicker picker) {
		// The picker is held so the click can be forwarded to it.
		this.picker = picker;
	}

	public void onClick(DialogInterface dialog, int which) {
		// which is the clicked row in the category list, which matches the categories index.
		FunctionPicker.showCategory(picker, which);
	}

	final FunctionPicker picker;
}
