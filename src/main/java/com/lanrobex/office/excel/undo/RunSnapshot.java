package com.lanrobex.office.excel.undo;

/* package */class RunSnapshot {

	final StyleRunList owner;

	int row;
	int col;

	short styleIndex;

	public RunSnapshot(StyleRunList owner, int row, int col, short styleIndex) {
		this.owner = owner;
		this.row = row;
		this.col = col;
		this.styleIndex = styleIndex;
	}
}
