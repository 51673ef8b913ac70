/*
 * Submits the input field's current text to the table as if the submit key were pressed, by
 * calling onKeyCommand with KEY_SUBMIT.
 */
package com.lanrobex.office.excel;

import android.view.View;

class ViewerSearchClickListener implements View.OnClickListener {
	final ExcelViewer viewer;

	ViewerSearchClickListener(ExcelViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public void onClick(View view) {
		String inputText = viewer.inputField.getText().toString();
		viewer.tableView.onKeyCommand(inputText, ExcelKeyboard.KEY_SUBMIT);
		
	}

}
