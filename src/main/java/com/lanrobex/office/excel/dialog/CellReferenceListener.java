/*
 * Callback through which CellReferenceDialog hands over a parsed, valid cell reference.
 */
package com.lanrobex.office.excel.dialog;

public interface CellReferenceListener {
	public boolean validateReference(CellReference reference);
	public void onReferenceChosen(CellReference reference);
}
