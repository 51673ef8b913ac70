/*
 * Enables the OK and Cancel buttons only while the watched text field holds at least one
 * character; all the work happens in onTextChanged.
 */
package com.lanrobex.office.excel;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

/** This class used to check input text is empty or not. */
class InputWatcher implements TextWatcher
{
	final ExcelViewer viewer;

	private final EditText input;

	private final Button okButton;
	private final Button cancelButton;

	InputWatcher(ExcelViewer viewer, EditText input, Button bo, Button bc)
	{
		this.viewer = viewer;
		this.input = input;
		this.okButton = bo;
		this.cancelButton = bc;
	}

	public void afterTextChanged(Editable s)
	{
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	public void onTextChanged(CharSequence s, int start, int before, int count)
	{

		// Reads the field itself rather than s, so the whole current text decides: typing "a"
		// enables both buttons, and deleting it again disables both.
		String str = this.input.getText().toString();

		if (str == null || str.length() == 0)
		{
			okButton.setEnabled(false);
			cancelButton.setEnabled(false);
		}
		else
		{
			okButton.setEnabled(true);
			cancelButton.setEnabled(true);
		}
	}
}
