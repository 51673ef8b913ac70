/*
 * Applies the entered options right away: it reads the two text fields and two check boxes into
 * the viewer, runs replaceAllCells, then hides the options dialog.
 */
package com.lanrobex.office.excel;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

class OptionsApplyListener implements View.OnClickListener
{
	final ExcelViewer viewer;

	private final EditText nameInput, valueInput;
	private final CheckBox firstCheck, secondCheck;

	OptionsApplyListener(ExcelViewer viewer, EditText nameInput, EditText valueInput, CheckBox firstCheck,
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
		// The options must be read first so that replaceAllCells works with the values just
		// entered.
		viewer.readOptions(nameInput, valueInput, firstCheck, secondCheck);
		viewer.replaceAllCells();
		viewer.optionsDialog.hide();
	}
}
