/*
 * Walk position in a StyleRunList: the current row and column, the index of the current run, and
 * how many cells of that run remain.
 */
package com.lanrobex.office.excel.undo;

/* package */class RunCursor {

	final StyleRunList owner;

	int row;
	int col;
	int remaining;
	short runIndex;

	RunCursor(StyleRunList owner) {
		this.owner = owner;
	}
}
