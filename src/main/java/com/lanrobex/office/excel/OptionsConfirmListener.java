/*
 * Reads the dialog's two fields and two check boxes into the viewer, then swaps the dialog for the
 * options panel, marking it visible and storing the current selection instead of changing any
 * cells.
 */
package com.lanrobex.office.excel;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

class OptionsConfirmListener implements View.OnClickListener
{
	final ExcelViewer viewer;

	private final EditText nameInput, valueInput;
	private final CheckBox firstCheck, secondCheck;

	OptionsConfirmListener(ExcelViewer viewer, EditText nameInput, EditText valueInput, CheckBox firstCheck,
			CheckBox secondCheck)
	{
		this.viewer = viewer;
		this.nameInput = nameInput;
		this.valueInput = valueInput;
		this.firstCheck = firstCheck;
		this.secondCheck = secondCheck;
	}

	public void onClick(View v)
	{
		viewer.readOptions(nameInput, valueInput, firstCheck, secondCheck);
		viewer.optionsPanel.setVisibility(View.VISIBLE);
		// HidePanelListener clears this flag again when the panel is closed.
		viewer.optionsVisible = true;
		viewer.storeSelection();
		viewer.optionsDialog.hide();
	}
}
