/*
 * One run-length entry of a StyleRunList: a style index shared by length consecutive cells, taken
 * row by row.
 */
package com.lanrobex.office.excel.undo;

/* package */class StyleRun {

	final StyleRunList owner;
	short styleIndex;
	int length;

	StyleRun(StyleRunList owner, short styleIndex, int length) {
		this.owner = owner;
		this.styleIndex = styleIndex;
		this.length = length;
	}
}
