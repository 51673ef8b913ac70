package com.lanrobex.office.excel.dialog;

import android.content.DialogInterface;

/**
 * Listener invoked when a function of a category is clicked.
 */
class FunctionClickListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which indexes into the chosen category's functions array, not into the full function
		// table.
		picker.selectFunction(categoryIndex, which);
	}

	final FunctionPicker picker;

	/**
	 * Index of the category whose functions are listed
	 */
	private int categoryIndex;

	/**
	 * @param picker
	 */
	FunctionClickListener(FunctionPicker picker, int categoryIndex) {
		this.picker = picker;
		// Fixed when the function dialog is built, so every click in it refers to that category.
		this.categoryIndex = categoryIndex;
	}
}
