package com.lanrobex.office.word.render;

import com.lanrobex.office.word.layout.Box2;
import com.lanrobex.office.word.layout.TableCellBox;

/**
 * The editor's selection: the anchor where it began and the caret that moves. Type 0 is a text
 * range, the one the editor makes; the renderer also paints table selections (type 1 rows of
 * one table, type 2 a rectangle of cells), which name the table and its cells.
 */
public class Selection {
	/**
	 * anchor and caret are character positions in either order; getStart and getEnd sort them, so
	 * a backward selection still gives start no greater than end.
	 */
	int anchor;
	int caret;
	int type;
	Object table;
	Box2 tableBox;
	TableCellBox startCell;
	TableCellBox endCell;
	int tableStart;
	int tableEnd;

	public int getStart() {
		return Math.min(anchor, caret);
	}

	public int getEnd() {
		return Math.max(anchor, caret);
	}

	public boolean isEmpty() {
		return anchor == caret;
	}

	public boolean hasRange() {
		return anchor != caret;
	}

	/** The caret lies before the anchor: the selection was made towards the document start. */
	public boolean isBackward() {
		return caret < anchor;
	}

	/** The number of ranges selected; a text range is one. */
	public int size() {
		// A caret with no extent counts as no range, so it gives 0 and a text range of any length
		// gives 1.
		return isEmpty() ? 0 : 1;
	}

	public int getRunCount() {
		return size();
	}

	public int getSelectionType() {
		return type;
	}

	public Object getTable() {
		return table;
	}

	public Box2 getTableBox() {
		return tableBox;
	}

	public TableCellBox getStartCell() {
		return startCell;
	}

	public TableCellBox getEndCell() {
		return endCell;
	}

	public int getTableStart() {
		return tableStart;
	}

	public int getTableEnd() {
		return tableEnd;
	}
}
