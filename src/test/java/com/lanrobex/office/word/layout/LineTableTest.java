package com.lanrobex.office.word.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanrobex.office.util.ArgbHolder;

import org.junit.Before;
import org.junit.Test;

/**
 * The table rules the layout and hit testing rest on: a Line holds the cells of a table row by
 * row, and answers which cell lies at a text offset or at a point.
 */
public class LineTableTest {
	private Line table;

	private static TableCellBox cell(int length, int width, int height) {
		TableCellBox cell = new TableCellBox();
		LeafBox line = new LeafBox();
		line.setLength(length);
		line.setWidth(width);
		line.setHeight(height);
		cell.spanAtLength(0).insert(line);
		// The line layout reports the line's width change, which makes the cell measure again.
		Span span = cell.spanAtLength(0);
		span.nextRun();
		span.updateLayout(width, 0);
		return cell;
	}

	@Before
	public void buildTwoByTwo() {
		// Row 0: 3 + 4 characters, 100 + 50 pixels wide; row 1: 5 + 6 characters.
		table = new Line();
		table.setInsertionPoint(null);
		table.insertCell(cell(3, 100, 20));
		table.insertCell(cell(4, 50, 30));
		table.splitRowAtInsertion();
		table.insertCell(cell(5, 60, 10));
		table.insertCell(cell(6, 70, 40));
		// As the table layout does once a cell is laid out: its width changed, then each row is
		// finished.
		for (int i = 0; i < 4; i++) {
			BoxListIterator it = table.iteratorFor(i);
			it.nextBox();
			it.updateLayout(-1, 0);
		}
		table.computeRowHeight(0);
		table.computeRowHeight(1);
	}

	@Test
	public void cellsAreFoundByOffsetAndByPoint() {
		assertEquals(2, table.rowCount);
		assertEquals(0, table.rowOfCell(1));
		assertEquals(1, table.rowOfCell(2));
		assertEquals(18, table.getLength());
		// Text before a cell: whole rows above, then the cells to its left.
		assertEquals(12, table.lengthBeforeCell(3));
		// Rows are as tall as their tallest cell, and stack.
		assertEquals(30, table.getRowHeight(0));
		assertEquals(30, table.getRowTop(2));
		assertEquals(70, table.getHeight());
		assertEquals(150, table.getWidth());
		// x 120 in row 0 falls in the second cell, which starts at x 100.
		ArgbHolder left = new ArgbHolder();
		BoxIterator hit = table.iteratorAt(0, 120, left);
		assertEquals(1, table.indexOfCell((TableCellBox) hit.currentBox()));
		assertEquals(100, left.value);
		// y 45 lies in row 1; its first cell is only 10 high, so the point is past it.
		assertEquals(3, table.indexOfCell((TableCellBox) table.iteratorAtY(45).currentBox()));
		assertEquals(2, table.indexOfCell((TableCellBox) table.iteratorAtY(35).currentBox()));
	}

	@Test
	public void aRowInsertedAboveMovesTheRowsBelow() {
		assertEquals(18, table.getLength());
		// As the table layout continues a table: a one-cell row goes in before the two rows.
		table.setInsertionPoint(null);
		table.insertCell(cell(2, 80, 10));
		table.splitRowAtInsertion();
		table.computeRowHeight(0);
		table.computeRowHeight(1);
		assertEquals(3, table.rowCount);
		assertEquals(20, table.getLength());
		assertEquals(4, table.indexOfCell(table.getCell(4)));
		// y 45 lies in the last row (10 + 30 above it); x 65 is past its first cell, 60 wide.
		assertEquals(4, table.cellIndexAt(65, 45));
		assertEquals(-1, table.cellIndexAt(0, table.getHeight()));
	}

	@Test
	public void editingACellMovesTheOffsetsAfterIt() {
		assertEquals(18, table.getLength());
		BoxListIterator it = table.iteratorFor(1);
		it.nextBox();
		assertTrue(table.isLastCellOfRow(0, table.iteratorFor(1)));
		assertFalse(table.isLastCellOfRow(0, table.iteratorFor(0)));
		// Two characters typed into cell 1: the table grows, and the cells after it move.
		Span text = table.getCell(1).spanAtLength(0);
		((LeafBox) text.nextRun()).setLength(6);
		text.adjustLength(2);
		it.adjustLength(2);
		assertEquals(20, table.getLength());
		assertEquals(14, table.lengthBeforeCell(3));
	}
}
