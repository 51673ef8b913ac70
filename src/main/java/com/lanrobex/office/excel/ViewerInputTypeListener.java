/*
 * Switches the input field's keyboard type, or falls back to formula input when the input panel is
 * hidden.
 */
package com.lanrobex.office.excel;

import android.text.InputType;
import android.view.View;

class ViewerInputTypeListener implements View.OnClickListener {
	final ExcelViewer viewer;
	private final int inputType;

	ViewerInputTypeListener(ExcelViewer viewer, int inputType) {
		this.viewer = viewer;
		this.inputType = inputType;
	}

	@Override
	public void onClick(View view) {
		// Setting configChanged makes the layout listener ignore the next size change, which the
		// keyboard showing or hiding is about to cause.
		viewer.configChanged=true;
		if(viewer.inputPanel.getVisibility()==View.VISIBLE){
			viewer.inputField.setInputType(inputType);
			viewer.scheduleKeyboardRestore();
			viewer.inputField.requestFocus();
		}
		else{
			// With the panel hidden, the field is set to TYPE_NULL, formula input is shown and the
			// soft keyboard is hidden.
			viewer.inputField.setInputType(InputType.TYPE_NULL);//set input type to null to prevent keyboard open.
		    viewer.showFormulaInput();
		    viewer.hideKeyboard();
		}
		
	}

}
