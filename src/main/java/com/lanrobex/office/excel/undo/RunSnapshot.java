/*
 * One cell reached during a StyleRunList walk, built by snapshot: its row and column plus the
 * style index of the run that covers it.
 */
package com.lanrobex.office.excel.undo;

/* package */class RunSnapshot {

	final StyleRunList owner;

	int row;
	int column;

	short styleIndex;

	public RunSnapshot(StyleRunList owner, int row, int col, short styleIndex) {
		this.owner = owner;
		this.row = row;
		this.column = col;
		this.styleIndex = styleIndex;
	}
}
