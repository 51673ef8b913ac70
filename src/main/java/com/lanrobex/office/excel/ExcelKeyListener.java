/*
 * Maps keyboard codes onto viewer editing actions: special codes trigger commands, and every other
 * code is treated as a character to insert.
 */
package com.lanrobex.office.excel;

import com.lanrobex.office.excel.dialog.FunctionPicker;

class ExcelKeyListener extends KeyboardActionListener {
	final ExcelViewer viewer;

	ExcelKeyListener(ExcelViewer analyzer) {
		viewer = analyzer;
	}

	@Override
	public void onKey(int primaryCode, int[] keyCodes) {
		if (primaryCode == -5) {
			// Delete Key
			viewer.deleteCharacter();
		} else if (primaryCode == -1) {
			// caps key
			viewer.toggleShift();
		} else if (primaryCode == -4) {
			// ENTER KEY
			viewer.handleEnter();
		} else if (primaryCode == 57420) {
			// Code 57420 opens the function picker, with the viewer passed as both constructor
			// arguments.
			new FunctionPicker(viewer, viewer).show();
		} else if (primaryCode == 57421) {
			// tab KEY
			viewer.submitInput();
		} else {
			// Any code not matched above, including other negative values, is inserted as a
			// character.
			viewer.insertCharacter(primaryCode);
		}

	}

}
