/*
 * Span for a TableCellBox that adds the cell's top padding to Span's position. This mirrors
 * TableCellBox.spanAtPosition, which subtracts the same padding before searching.
 */
package com.lanrobex.office.word.layout;

import java.util.ListIterator;

public class TableCellSpan extends Span {
	final TableCellBox owner;
	
	protected TableCellSpan(TableCellBox owner, ListIterator rowsi,
			com.lanrobex.office.word.layout.Row currentRow,
			ListIterator boxi, int cummulatedHeight, int cummulatedLength) {
		super(owner, rowsi, currentRow, boxi, cummulatedHeight, cummulatedLength);
		this.owner = owner;
	}

	@Override
	public int getPosition() {
		return super.getPosition() + owner.topPadding;
	}
	
}
