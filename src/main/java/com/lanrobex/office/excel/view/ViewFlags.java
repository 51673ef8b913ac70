/*
 * Two public lock flags, one for rows and one for columns, both false when constructed.
 */
package com.lanrobex.office.excel.view;

public class ViewFlags {

	final TableView view;
	public boolean rowsLocked;
	public boolean columnsLocked;

	public ViewFlags(TableView view) {
		this.view = view;
		rowsLocked = false;
		columnsLocked = false;
	}

}
