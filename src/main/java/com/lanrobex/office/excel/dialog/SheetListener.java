/*
 * Receives a sheet index from SheetChooserDialog, or a cancel notice.
 */
package com.lanrobex.office.excel.dialog;

public interface SheetListener {

	void onSheetSelected(int which);

	void onCancelled();

}
