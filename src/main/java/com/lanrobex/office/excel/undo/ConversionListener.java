package com.lanrobex.office.excel.undo;

/**
 * A captured range that undo writes back over the sheet: the base of the actions that change a
 * range after capturing it (shifting rows or columns over it, clearing it).
 */
public abstract class ConversionListener extends CopyCellsAction {

	@Override
	public void undo() {
		// Undo runs the copy's redo, which writes the captured cells back over the sheet.
		super.redo();
	}
}
