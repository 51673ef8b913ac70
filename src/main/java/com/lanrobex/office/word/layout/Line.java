/*
 * Lays out a table as rows of cells: the cells vector holds every TableCellBox in insertion order,
 * and the parallel arrays rowCells, rowHeights, rowWidths and rowLengths describe each row, with
 * rowCells[r][0] serving as the row's first cell index. insertCell and splitRowAtInsertion grow
 * these arrays around insertionIndex, reindex cells so each cell's index matches its vector
 * position, and shift every SortedOffsets list made by createOffsets. Cells that share a
 * SortedOffsets are treated as one merged cell whose first entry, the anchor, supplies the width
 * and height used by the measuring and hit-test methods. Most lookups go through rowOfCell, a
 * binary search that relies on row start indices rising from row to row. Row widths, row lengths,
 * total length and total width are cached and recomputed lazily when marked stale.
 */
package com.lanrobex.office.word.layout;

import com.lanrobex.office.util.ArgbHolder;
import com.lanrobex.office.word.documentModel.Document;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.documentModel.properties.PropertyScope;
import com.lanrobex.office.word.documentModel.properties.StyleBase;
import com.lanrobex.office.word.documentModel.properties.WidthValue;

import java.util.Vector;

/**
 * A table layout box made of rows of cells. Cells are added with
 * insertCell.
 */
public class Line extends Box2 {

	/**
	 * Size of the four scratch arrays in putProps, so it bounds how many columns per row that
	 * method can record.
	 */
	private static final int MAX_SPANS = 64;
	/**
	 * Table width cache; -1 means stale, getWidth fills it with the widest row and
	 * invalidateRowWidth resets it.
	 */
	private int cachedWidth = -1;

	/** The row data is stored as a set of rows, each of which is a list
	 * of cell indices representing the cells in the row. */
	public int rowCount = 0;
	/**
	 * Row heights set by computeRowHeight; rows created by insertCell or splitRowAtInsertion start
	 * at 0 until it runs.
	 */
	private int[] rowHeights = null;
	/**
	 * Row width cache read by getRowWidth, which recomputes an entry only when it is -1.
	 */
	private int[] rowWidths = null;
	/**
	 * Row length cache read by getRowLength, which recomputes any entry that is 0 or below; the
	 * rebuilding paths reset entries to -1.
	 */
	private int[] rowLengths = null;
	/**
	 * rowCells[r] holds the cell indices of row r in ascending order; rowOfCell searches on
	 * rowCells[r][0], so row starts must rise with r.
	 */
	public int[][] rowCells = null;

	/** stores the offset lists created by createOffsets */
	protected Vector offsetLists = null;

	/** stores the cells in the order in which they're added */
	protected Vector cells = null;

	/** caches the length */
	protected int cachedLength = -1;

	/** The insertion index is an index into the cell list, indicating
	 * where the next cell added will be inserted.  If it is set to -1,
	 * insertCell does nothing.
	 */
	protected int insertionIndex = 0;

	/**
	 * True means the next insertCell opens a new one-cell row; false means the cell joins the row
	 * at the insertion point. Every successful insert leaves it false.
	 */
	protected boolean rowsNormalized = true;

	/**
	 * Inserts a cell at the insertion point previously set by setInsertionPoint.
	 * 
	 * @param cell the cell to be inserted
	 */
	public void insertCell(TableCellBox cell) {
		// insertionIndex advances after each insert, so repeated calls add cells in sequence at
		// the same spot.
		int i;
		boolean replaced = false;

		if (insertionIndex == -1)
			return;
		// Any insert changes the total length, so the cached value is dropped and getLength
		// recomputes it.
		cachedLength = -1;
		// An empty table accepts only insertionIndex 0; any other index adds nothing.
		if (rowCells == null) {
			if (insertionIndex == 0) {
				// no rows yet, so building from scratch
				rowCells = new int[1][1];
				rowHeights = new int[1];
				rowWidths = new int[1];
				rowLengths = new int[1];
				// -1 forces getRowLength to compute the row length on first use.
				rowLengths[0] = -1;
				rowCount = 1;
				rowCells[0][0] = 0;
				// create a vector to hold cells in the order they're added.
				cells = new Vector();
				cells.add(0, cell);
				insertionIndex++;
				// Left false so the next cell joins this first row as a new column.
				rowsNormalized = false;
				cell.index = 0;
			}
			return;
		}
		// New-row path. Example: rows [[0,1],[2]] and insertionIndex 2 give oldRow = rowOfCell(1)
		// + 1 = 1; the old row [2] becomes [3] and the new row [2] is placed at position 1, giving
		// [[0,1],[2],[3]].
		if (rowsNormalized) {
			int newCell[] = new int[1];
			int oldRow;
			int newRowCells[][];
			int newRowHeights[];
			int newRowWidths[];
			int newRowLengths[];
			if (insertionIndex <= 0)
				oldRow = 0;
			else
				oldRow = rowOfCell(insertionIndex - 1) + 1;
			// Offsets, cells and cell indices are shifted before the row arrays, so every stored
			// index at or past the insertion point already refers to the moved cell when the new
			// row takes insertionIndex.
			shiftOffsets(insertionIndex, 1);
			cells.add(insertionIndex, cell);
			reindexCells(insertionIndex);
			// Rows before oldRow hold only indices below the insertion point, so the shift can
			// start at oldRow.
			shiftRowCells(oldRow, insertionIndex);
			newCell[0] = insertionIndex;
			newRowCells = new int[rowCount + 1][];
			newRowHeights = new int[rowCount + 1];
			newRowWidths = new int[rowCount + 1];
			newRowLengths = new int[rowCount + 1];
			// Copies the rows into arrays one longer and leaves slot oldRow for the new cell; its
			// height and width start at 0 from array creation, and every length is reset to -1.
			for (i = 0; i < rowCount; i++) {
				if (i < oldRow) {
					newRowCells[i] = rowCells[i];
					newRowHeights[i] = rowHeights[i];
					newRowWidths[i] = rowWidths[i];
					newRowLengths[i] = -1;
				}
				else if (i != oldRow) {
					newRowCells[i + 1] = rowCells[i];
					newRowHeights[i + 1] = rowHeights[i];
					newRowWidths[i + 1] = rowWidths[i];
					newRowLengths[i + 1] = -1;
				}
				else {
					newRowCells[i] = newCell;
					newRowCells[i + 1] = rowCells[i];
					newRowHeights[i + 1] = rowHeights[i];
					newRowWidths[i + 1] = rowWidths[i];
					newRowLengths[i] = -1;
				}
			}
			// When oldRow is one past the last row the loop never reaches the insertion branch, so
			// the new row is appended here.
			if (oldRow == rowCount)
				newRowCells[oldRow] = newCell;
			rowCount++;
			rowCells = newRowCells;
			rowHeights = newRowHeights;
			rowWidths = newRowWidths;
			rowLengths = newRowLengths;
			cell.index = insertionIndex;
			insertionIndex++;
			rowsNormalized = false;
			return;
		}
		// add a column to the row holding the insertion point
		int oldRow;
		if (insertionIndex > 0)
			oldRow = rowOfCell(insertionIndex);
		else
			oldRow = 0;
		shiftOffsets(insertionIndex, 1);
		cells.add(insertionIndex, cell);
		reindexCells(insertionIndex);
		int[] oldRowStarts = rowCells[oldRow];
		int newRowStarts[] = new int[oldRowStarts.length + 1];
		// Entries below the insertion point stay put; the entry equal to it keeps that slot for
		// the new cell and moves up by one position and one index; later entries move the same
		// way. For [2,3] and index 3 the result is [2,3,4].
		for (i = 0; i < oldRowStarts.length; i++)
			if (oldRowStarts[i] < insertionIndex)
				newRowStarts[i] = oldRowStarts[i];
			else if (oldRowStarts[i] == insertionIndex) {
				newRowStarts[i] = insertionIndex;
				newRowStarts[i + 1] = oldRowStarts[i] + 1;
				replaced = true;
			}
			else
				newRowStarts[i + 1] = oldRowStarts[i] + 1;
		// No entry was at or past the insertion point, so the new cell goes at the end of the row.
		if (!replaced)
			newRowStarts[oldRowStarts.length] = insertionIndex;
		cell.index = insertionIndex;
		rowCells[oldRow] = newRowStarts;
		// oldRow was rebuilt above, so only the rows after it need their indices raised.
		shiftRowCells(oldRow + 1, insertionIndex);
		insertionIndex++;
	}

	/**
	 * Sets the insertion point to the position of the specified iterator,
	 * or to the start when it is null.
	 */
	public void setInsertionPoint(BoxListIterator iterator) {
		// A null iterator resets insertion to the start, which on an empty table is the only index
		// insertCell accepts.
		if (iterator != null)
			insertionIndex = iterator.index;
		else
			insertionIndex = 0;
	}

	/**
	 * Validates only the cells of row 0, taking their tallest height and summing their lengths and
	 * widths (a merged cell whose getIndex differs from its position counts that cell's width). It
	 * then checks each row's stored height and width against these and returns at the first
	 * difference; nothing computed is stored. rowCells must exist, since reading its length when
	 * null throws NullPointerException.
	 */
	@Override
	public void validate() {
		if (0 < rowCells.length) {
			int col, row, height = 0;
			int width = 0;
			int length = 0;
			int maxwidth = 0;
			int[] cellIndices = rowCells[0];
			for (col = 0; col < cellIndices.length; col++) {
				int i = cellIndices[col];
				TableCellBox cell = (TableCellBox) cells.get(i);
				cell.validate();
				height = Math.max(height, cell.getHeight());
				if (width != -1)
					if (cell.hasOffsets() && cell.getIndex() != i) {
						TableCellBox cell0 = (TableCellBox) cells
								.get(cell.getIndex());
						width += cell0.getWidth();
					}
					else
						width += cell.getWidth();
				length += cell.getLength();
			}

			for (row = 0; row < rowCount; row++) {
				if (rowHeights[row] != height || rowWidths[row] != width)
					return;
				maxwidth = Math.max(maxwidth, width);
			}
			return;
		}
		if ((cachedWidth != -1 && 0 != cachedWidth) || 0 == cachedLength) {
		}
	}

	/**
	 * Releases the cell and offset vectors; the row arrays keep their contents, and with cells
	 * null, cellIndexAt returns -1 and iterator returns null.
	 */
	@Override
	protected void clear() {
		if (offsetLists != null) {
			offsetLists.clear();
			offsetLists = null;
		}
		if (cells != null) {
			cells.clear();
			cells = null;
		}
	}

	/**
	 * Splits the row holding insertionIndex so that cell starts a new row. Example: row [4,5,6]
	 * and insertionIndex 5 give startOfCell 1, splitting it into [4] and [5,6]. startOfCell
	 * assumes the row's indices run consecutively from its first entry.
	 */
	public void splitRowAtInsertion() {
		if (insertionIndex < 0)
			return;

		int r = rowOfCell(insertionIndex);
		if (r == -1)
			return;
		int beforCell = rowCells[r][0];
		int startOfCell = insertionIndex - beforCell;

		// At a row start nothing changes; one past the row's last cell only sets rowsNormalized so
		// the next insertCell opens a new row.
		if (startOfCell > 0 && startOfCell != rowCells[r].length) {
			rowsNormalized = false;
			int[][] newRowCells = new int[rowCount + 1][];
			int newRowHeights[] = new int[rowCount + 1];
			int newRowWidths[] = new int[rowCount + 1];
			int newRowLengths[] = new int[rowCount + 1];
			for (int i = 0; i < rowCount; i++)
				if (i < r) {
					newRowCells[i] = rowCells[i];
					newRowHeights[i] = rowHeights[i];
					newRowWidths[i] = rowWidths[i];
					newRowLengths[i] = -1;
				}
				else if (i != r) {
					newRowCells[i + 1] = rowCells[i];
					newRowHeights[i + 1] = rowHeights[i];
					newRowWidths[i + 1] = rowWidths[i];
					newRowLengths[i + 1] = -1;
				}
				else {
					// rightPart keeps the first startOfCell cells in row i and leftPart moves the
					// rest to row i + 1; both halves start with height and width 0.
					newRowLengths[i] = -1;
					// split row i
					int[] rightPart = new int[startOfCell];
					for (int c = 0; c < startOfCell; c++)
						rightPart[c] = rowCells[r][c];
					newRowCells[i] = rightPart;
					int[] leftPart = new int[rowCells[r].length - startOfCell];
					for (int c = 0; c < leftPart.length; c++)
						leftPart[c] = rowCells[r][c + startOfCell];
					newRowCells[i + 1] = leftPart;
					startOfCell = leftPart.length;
				}
			rowCount++;
			rowCells = newRowCells;
			rowHeights = newRowHeights;
			rowWidths = newRowWidths;
			rowLengths = newRowLengths;
		}
		else if (startOfCell > 0) {
			rowsNormalized = true;
		}
	}

	/**
	 * Finds the first row whose running bottom passes y, then walks its cells summing widths until
	 * past x. Example: heights [10,20] and y 15 select row 1, since 10 is not above 15 but 30 is.
	 * Returns -1 when y is at or past the total height or the table has no cells, and returns the
	 * anchor index for a merged cell.
	 */
	public int cellIndexAt(int x, int y) {
		if (cells == null || rowCells == null)
			return -1;

		int cellWidth;
		int row = 0;
		int rowHeight = 0;
		for (; row < rowCount; row++) {
			rowHeight += rowHeights[row];
			if (rowHeight > y)
				break;
		}
		if (row >= rowCount)
			return -1;
		int cell = rowCells[row][0];
		int firstNextRow;
		if (row >= rowCount - 1)
			firstNextRow = cells.size();
		else
			firstNextRow = rowCells[row + 1][0];

		int width = 0;
		for (; cell < firstNextRow; cell++) {
			cellWidth = getCellWidth(cell);
			width += cellWidth;
			if (width > x)
				break;
		}
		TableCellBox theCell = (TableCellBox) cells.get(cell);
		if (theCell.hasOffsets())
			return theCell.offsets.getFirst();
		return cell;
	}

	// returns the cell of the given row that covers the vertical offset y
	private int findCellInRow(int row, int y) {
		// A merged cell's height is measured from the top of this row: the anchor's height minus
		// the heights of rows from the anchor's row down to this one. When no cell is tall enough
		// the last examined cell is returned; -1 comes back only for a row with no cells.
		int cellHeight;
		int result = -1;
		int i = rowCells[row][0];
		int endCell;
		if (row >= rowCount - 1)
			endCell = cells.size();
		else
			endCell = rowCells[row + 1][0];

		if (i > endCell)
			return result;
		for (; i < endCell; i++) {
			TableCellBox cell = (TableCellBox) cells.elementAt(i);
			if (cell.hasOffsets()) {
				result = cell.offsets.getFirst();
				TableCellBox cell0 = (TableCellBox) cells.elementAt(result);
				int offRow = rowOfCell(result);
				cellHeight = cell0.getHeight();
				while (offRow < row)
					cellHeight -= rowHeights[offRow++];
			}
			else {
				cellHeight = cell.getHeight();
				result = i;
			}
			if (cellHeight > y)
				break;
		}
		return result;
	}

	/**
	 * Finds the cell in the row below or above whose left edge equals origCell's left edge x0.
	 * With exact set a miss gives -1; otherwise it gives the cell at which the scan passed x0, or
	 * the row's last cell. Moving up from row 0 returns -1.
	 */
	private int findAdjacentCell(int origCell, boolean up, boolean exact) {
		int origRow = rowOfCell(origCell);
		int i;
		int cell = -1;
		if ((!up && origRow < rowCount) || (up && origRow > 0)) {
			cell = 0;
			int x0 = 0;
			for (i = 0; i < rowCells[origRow].length; i++) {
				cell = rowCells[origRow][i];
				if (cell == origCell)
					break;
				x0 += getCellWidth(cell);
			}
			int nRow;
			if (!up)
				nRow = origRow + 1;
			else
				nRow = origRow - 1;
			int x = 0;
			for (i = 0; i < rowCells[nRow].length; i++) {
				cell = rowCells[nRow][i];
				if (x == x0)
					return cell;
				if (x > x0)
					break;
				x += getCellWidth(cell);
			}
			return exact ? -1 : cell;
		}
		return cell;
	}

	/**
	 * Like rowAtY but counts heights from the given row. Example: heights [10,20,30], row 1 and y
	 * 25 give 2, since 20 is not above 25 but 50 is; rowCount means y lies past the table.
	 */
	public int rowIndexFrom(int row, int y) {
		int rowHeight = 0;
		for (; row < rowCount; row++) {
			rowHeight += rowHeights[row];
			if (rowHeight > y)
				break;
		}
		return row;
	}

	public TableCellBox getCell(int index) {
		return (TableCellBox) cells.get(index);
	}

	/**
	 * end receives the vertical offset of the cell's row (heights of the rows above) and start its
	 * horizontal offset (widths of earlier cells in its row), each added to what Range starts
	 * with.
	 */
	public Range getCellRange(int index) {
		int r = rowOfCell(index);
		int i = rowCells[r][0];
		Range range = new Range();
		for (int j = 0; j < r; j++)
			range.end += rowHeights[j];
		while (i < index)
			range.start += getCellWidth(i++);
		return range;
	}

	/**
	 * Returns null for a null cell or one not found here, and an empty Range when the table has no
	 * cells vector.
	 */
	public Range getRangeOfCell(TableCellBox cell) {
		Range bounds = null;
		if (cell != null)
			if (cells != null) {
				int index = indexOfCell(cell);
				if (index >= 0)
					bounds = getCellRange(index);
			}
			else
				bounds = new Range();
		return bounds;
	}

	/**
	 * Relies on cell.index matching the cell's vector position, which reindexCells maintains; an
	 * index outside the vector makes Vector.get throw ArrayIndexOutOfBoundsException.
	 */
	public int indexOfCell(TableCellBox cell) {
		return (cells.get(cell.index) == cell ? cell.index : -1);
	}

	/**
	 * Walks row r from its first to its last stored index, summing widths (merged cells use their
	 * anchor's width) until past x, and returns the anchor index for a merged cell. offset
	 * receives the found cell's left edge: widths 30 and 40 with x 50 select the second cell with
	 * offset 30. Past the row end the last cell is returned.
	 */
	final int locateCell(int r, int x, ArgbHolder offset) {
		int result = 0;
		int cellIndex = rowCells[r][0];
		int endCell = rowCells[r][rowCells[r].length - 1] + 1;
		TableCellBox cell = null;
		int w = 0;
		for (; cellIndex < endCell; cellIndex++) {
			cell = (TableCellBox) cells.get(cellIndex);
			if (cell.hasOffsets()) {
				result = cell.getIndex();
				if (result != cellIndex)
					cell = (TableCellBox) cells.get(result);
			}
			else
				result = cellIndex;
			w += cell.getWidth();
			if (w > x)
				break;
		}
		if (offset != null)
			offset.value = w - cell.getWidth();
		return result;
	}

	/**
	 * Adds the full lengths of rows that end before the cell's row, then the lengths of cells in
	 * that row before index, with index capped at the cell count. Example: row starts [0,3,5] and
	 * index 4 give length of row 0 plus length of cell 3.
	 */
	final int lengthBeforeCell(int index) {
		int i, rowi;
		int length = 0;
		if (cells != null) {
			int cellCount = cells.size();
			for (i = 1; i < rowCount; i++)
				if (rowCells[i][0] > index)
					break;
				else
					length += getRowLength(i - 1);
			i--;
			for (rowi = rowCells[i][0]; rowi < (index >= cellCount ? cellCount : index); rowi++) {
				TableCellBox cell = (TableCellBox) cells.get(rowi);
				length += cell.getLength();
			}
		}
		return length;
	}

	public int getCellHeight(BoxListIterator iterator) {
		int index = iterator.index;
		TableCellBox cell = (TableCellBox) cells.get(index);
		return computeCellHeight(index, cell);
	}

	public int getCellHeight(TableCellBox cell) {
		return computeCellHeight(indexOfCell(cell), cell);
	}

	/**
	 * Returns the height of the rows the cell covers, not its content height. A merged cell spans
	 * from its anchor's row to the row of getEndOffset: anchor in row 1, end in row 3, heights
	 * 10,20,30,40 give 90.
	 */
	private int computeCellHeight(int index, TableCellBox cell) {
		int height = 0;
		if (cell.hasOffsets()) {
			int topCell = cell.getIndex();
			int bottomCell = cell.getEndOffset();
			int r = rowOfCell(topCell);
			int lastRow = rowOfCell(bottomCell);
			do {
				height += getRowHeight(r);
			} while (++r <= lastRow);
		}
		else
			height = getRowHeight(rowOfCell(index));
		return height;
	}

	/**
	 * A merged cell reports its anchor's width, so every cell of a span measures as wide as the
	 * anchor.
	 */
	public int getCellWidth(int index) {
		TableCellBox cell = (TableCellBox) cells.elementAt(index);
		if (cell != null) {
			if (cell.hasOffsets()) {
				int anchor = cell.offsets.getFirst();
				if (index != anchor)
					cell = (TableCellBox) cells.elementAt(anchor);
			}
			return cell.getWidth();
		}
		else
			return 0;
	}

	/**
	 * Takes a cell index, unlike getTopOfRow, which takes a row index.
	 */
	public int getRowTop(int index) {
		int top = 0;
		int r = rowOfCell(index);
		int i = 0;
		for (; i < r; i++)
			top += rowHeights[i];
		return top;
	}

	/**
	 * Maps a text offset to the first cell whose running length passes it. Example: lengths 5 and
	 * 3 with offset 5 give cell 1; an offset at or past the total gives null.
	 */
	@Override
	public BoxIterator iterator(int offset) {
		if (cells != null) {
			int iLength = cells.size();
			int length = 0;
			for (int i = 0; i < iLength; i++) {
				TableCellBox tcb = (TableCellBox) cells.elementAt(i);
				length += tcb.getLength();
				if (length > offset)
					return new BoxListIterator(this, i);
			}
			return null;
		}
		else
			return null;
	}

	/**
	 * Turns cellIndexAt's -1 into null.
	 */
	@Override
	public BoxIterator iteratorAt(int x, int y) {
		int cellIdx = cellIndexAt(x, y);

		if (-1 != cellIdx) {
			return new BoxListIterator(this, cellIdx);
		}
		else {
			return null;
		}
	}

	/**
	 * Moves vertically by offset.value, down when it is zero or more and up when negative, and
	 * writes the distance left inside the row reached back into offset. Returns null when the move
	 * leaves the table or the current cell's row cannot be found.
	 */
	public BoxIterator advanceIterator(BoxListIterator iterator,
			ArgbHolder offset) {

		TableCellBox cell = (TableCellBox) iterator.currentBox();
		int row = getRowIndex(iterator);

		if (row == -1) {
			return null;
		}

		int height = cell.getHeight();
		//move down
		if (offset.value >= 0) {
			// Down. Example: cell height 10, offset 5, rows from here [10,20] give remaining 15,
			// then 5 after the first row; 20 exceeds 5, so the cell at 5 within that row is
			// chosen.
			int remaining = height + offset.value;
			int rHeight = 0;
			for (; row < rowCount; row++) {
				rHeight = rowHeights[row];
				if (rHeight > remaining)
					break;
				remaining -= rHeight;
			}
			if (rHeight <= remaining) {
				return null;
			}
			int cellIdx = findCellInRow(row, remaining);
			// A row without cells falls through to the first cell of the next row, or its anchor
			// when merged.
			if (cellIdx == -1) {
				if (row == rowCount - 1) {
					return null;
				}
				row++;
				cellIdx = rowCells[row][0];
				TableCellBox tcb = (TableCellBox) cells.get(cellIdx);
				if (tcb.hasOffsets()) {
					cellIdx = tcb.offsets.getFirst();
				}
			}
			offset.value = remaining;
			return new BoxListIterator(this, cellIdx);
		}

		// move up
		int rowHeight = -offset.value;
		row--;
		int offTemp = rowHeight;
		for (; row >= 0; row--) {
			rowHeight = rowHeights[row];
			if (rowHeight > offTemp)
				break;
			offTemp -= rowHeight;
		}
		if (rowHeight <= offTemp) {
			return null;
		}
		int cellIdx = findCellInRow(row, rowHeight - offTemp);
		if (cellIdx == -1) {
			if (row <= 0) {
				return null;
			}
			row--;
			cellIdx = rowCells[row][0];
			TableCellBox tcb = (TableCellBox) cells.get(cellIdx);
			if (tcb.hasOffsets()) {
				cellIdx = tcb.offsets.getFirst();
			}
		}
		offset.value = -offTemp;
		return new BoxListIterator(this, cellIdx);
	}

	/**
	 * Finds the row at y, clamped to the last row, and makes y relative to that row's top: heights
	 * [10,20] and y 25 give row 1 and y 15. It then takes the first cell taller than y. A merged
	 * cell anchored in an earlier row is returned when the anchor's height reaches y plus the rows
	 * between. If no cell qualifies, the row's last cell is returned.
	 */
	public BoxIterator iteratorAtY(int y) {
		int row, cellIndex;
		int h = 0;
		for (row = 0; row < rowCount; row++) {
			h += rowHeights[row];
			if (h > y)
				break;
		}
		if (row == rowCount)
			row = rowCount - 1;
		y -= h - rowHeights[row];
		cellIndex = rowCells[row][0];
		int endCell = rowCells[row][rowCells[row].length - 1] + 1;
		int cellHeight;
		for (; cellIndex < endCell; cellIndex++) {
			TableCellBox cell = (TableCellBox) cells.get(cellIndex);
			if (!cell.hasOffsets()) {
				cellHeight = cell.getHeight();
				if (cellHeight > y)
					break;
			}
			int offsetIndex = cell.getIndex();
			if (offsetIndex != cellIndex) {
				int offRow = rowOfCell(offsetIndex);
				int accHeight = 0;
				for (int r = offRow; r < row; r++) {
					accHeight += rowHeights[r];
				}
				if (((TableCellBox) cells.get(offsetIndex)).getHeight() > y
						+ accHeight)
					return new BoxListIterator(this, offsetIndex);
			}
			else if (cell.getHeight() > y)
				break;
		}
		int index;
		if (cellIndex == endCell)
			index = cellIndex - 1;
		else
			index = cellIndex;
		return new BoxListIterator(this, index);
	}

	public BoxIterator iteratorAt(int row, int x, ArgbHolder offset) {
		int cellIndex = locateCell(row, x, offset);
		return new BoxListIterator(this, cellIndex);
	}

	public BoxListIterator iteratorFor(int index) {
		return new BoxListIterator(this, index);
	}

	public BoxListIterator iteratorFor(TableCellBox cell) {
		return (cell != null) ? new BoxListIterator(this, indexOfCell(cell))
				: null;
	}

	/**
	 * On an empty cells vector this yields an iterator at index -1.
	 */
	public BoxIterator lastIterator() {
		return (cells != null) ? new BoxListIterator(this, cells.size() - 1)
				: null;
	}

	public int getCellCount() {
		return cells.size();
	}

	/**
	 * Sums heights from the iterator's row to the bottom, then subtracts the cell's height unless
	 * the cell is merged and the iterator is not at its anchor. Example: heights [10,20,30], row 1
	 * and cell height 15 give 35.
	 */
	public int getRemainingHeight(BoxListIterator from) {
		int r = getRowIndex(from);
		int h = 0;
		for (int i = r; i < rowCount; i++)
			h += rowHeights[i];
		TableCellBox cell = (TableCellBox) from.currentBox();
		if (!cell.hasOffsets())
			h -= cell.getHeight();
		else if (from.index == cell.offsets.getFirst())
			h -= cell.getHeight();
		return h;
	}

	public int sumHeightsFrom(int rFrom) {
		int height = 0;
		for (int r = rFrom; r < rowCount; r++)
			height += rowHeights[r];
		return height;
	}

	public int getHeightAbove(BoxListIterator iterator) {
		int rowIndex = getRowIndex(iterator);
		int h = 0;
		for (int r = rowIndex - 1; r >= 0; r--) {
			h += rowHeights[r];
		}
		return h;
	}

	public int getHeightAbove(int rowIndex) {
		int h = 0;
		for (int r = rowIndex - 1; r >= 0; r--) {
			h += rowHeights[r];
		}
		return h;
	}

	public int getRowHeight(int index) {
		if (index < 0 || index >= rowCount)
			return -1;
		else return rowHeights[index];
	}

	public int getRowIndex(BoxListIterator iterator) {
		return rowOfCell(iterator.index);
	}

	public int getRowOf(TableCellBox cell) {
		int index = indexOfCell(cell);
		if (-1 != index) {
			return rowOfCell(index);
		}
		else {
			return -1;
		}
	}

	/**
	 * Returns rowCount when y is at or past the total height.
	 */
	public int rowAtY(int y) {
		int h = 0, row = 0;
		for (row = 0; row < rowCount; row++) {
			h += rowHeights[row];
			if (h > y)
				break;
		}
		return row;
	}

	/**
	 * Binary search keeping rowCells[lowerBound][0] at or below index and rowCells[upperBound][0]
	 * above it. Example: starts [0,3,5,9] and index 6 narrow to rows 2 and 3; 9 exceeds 6, so row
	 * 2. An index past the last start maps to the last row; -1 is returned only while rowCells is
	 * null.
	 */
	public int rowOfCell(int index) {
		int lowerBound = 0;
		if (rowCells != null) {
			int upperBound = rowCount - 1;
			// binary search on the first cell index of each row
			while (upperBound - lowerBound > 1) {
				int mid = (lowerBound + upperBound) / 2;
				int value = rowCells[mid][0];

				if (value < index)
					lowerBound = mid;
				else if (value > index)
					upperBound = mid;
				else
					return mid;

			}

			if (rowCells[upperBound][0] > index)
				return lowerBound;
			else
				return upperBound;
		}
		return -1;
	}

	/**
	 * Row-index form of getRowTop, returning -1 for a row out of range.
	 */
	public int getTopOfRow(int r) {
		if (r < 0 || r >= rowCount)
			return -1;
		int top = 0;
		for (int i = 0; i < r; i++)
			top += rowHeights[i];
		return top;
	}

	public int getHeightDifference(int r1, int r2) {
		return rowHeights[r2] - rowHeights[r1];
	}

	public BoxRange getRange(TableCellBox anchor, TableCellBox focus) {
		return new BoxRange(this, indexOfCell(anchor), indexOfCell(focus));
	}

	/**
	 * Grows the iterator's row into a block of cell indices that fully contains every merged cell
	 * touching it. start moves back to the first cell of an anchor's row and end forward to the
	 * last cell of the row holding an offset list's last entry. A moved bound sets redo, and
	 * scanning resumes just after start, so newly covered cells are checked too.
	 */
	public void computeRowBounds(BoxListIterator iterator,
			ArgbHolder rowStart, ArgbHolder rowEnd) {

		boolean redo = true;
		int start, end, r = getRowIndex(iterator);
		int cIndex = rowCells[r][0];
		end = cells.size() - 1;
		if (r < rowCount - 1)
			end = rowCells[r + 1][0] - 1;
		start = cIndex;
		int next;
		for (; cIndex <= end; cIndex = next) {
			TableCellBox cell = (TableCellBox) cells.elementAt(cIndex);
			if (!cell.hasOffsets()) {
				next = cIndex;
				redo = false;
			}
			else {
				int newStartCell = cell.offsets.getFirst();
				if (newStartCell < start) {
					next = rowCells[rowOfCell(newStartCell)][0];
					redo = true;
				}
				else {
					next = start;
					redo = false;
				}
				int newEndCell = cell.offsets.getLast();
				if (newEndCell > end) {
					int endRow = rowOfCell(newEndCell);
					if (endRow >= rowCount - 1)
						end = cells.size() - 1;
					else
						end = rowCells[endRow + 1][0] - 1;
					redo = true;
				}
				start = next;
				if (!redo)
					next = cIndex;
			}
			next++;
		}
		// rowStart and rowEnd are written only if redo is false when the scan ends; otherwise they
		// keep their previous values.
		if (!redo) {
			rowStart.value = start; // start cell index
			rowEnd.value = end; // end cell index
		}
	}

	/**
	 * index is a row: sums widths from its first cell up to but not including upper, merged cells
	 * counting their anchor's width. Example: a row starting at 4 with upper 6 sums cells 4 and 5.
	 */
	public int getWidthUntil(int index, int upper) {
		int i = rowCells[index][0];
		int w = 0;
		for (; i < upper; i++) {
			TableCellBox cell = (TableCellBox) cells.get(i);
			if (cell.hasOffsets()) {
				int j = cell.offsets.getFirst();
				if (j != i)
					cell = (TableCellBox) cells.get(j);
			}
			w += cell.getWidth();
		}
		return w;
	}

	public int getWidthBefore(BoxListIterator iterator) {
		return getWidthUntil(getRowIndex(iterator), iterator.index);
	}

	/**
	 * Sums the stored row heights, giving 0 before the first insert.
	 */
	@Override
	public int getHeight() {
		int height = 0;

		if (rowHeights != null) {
			int rowHeightsLength = rowHeights.length;
			for (int rowIdx = 0; rowIdx < rowHeightsLength; rowIdx++) {
				height += rowHeights[rowIdx];
			}
		}

		return height;
	}

	/**
	 * Marks the row length stale so getRowLength recomputes it.
	 */
	public void invalidateRowLength(int r) {
		if (r >= 0 && r <= rowCount) {
			rowLengths[r] = -1;
		}
	}

	/**
	 * The table width depends on the widest row, so its cache is cleared as well.
	 */
	public void invalidateRowWidth(int r) {
		if (r >= 0 && r <= rowCount) {
			rowWidths[r] = -1;
			cachedWidth = -1;
		}
	}

	/**
	 * An iterator with no next element counts as not in the last row.
	 */
	public boolean isInLastRow(BoxListIterator iterator) {
		return iterator.hasNext() ? isCellInLastRow(
				(TableCellBox) iterator.currentBox(), iterator.index)
				: false;
	}

	public boolean isInLastRow(TableCellBox cell) {
		return isCellInLastRow(cell, indexOfCell(cell));
	}

	/**
	 * A merged cell uses its end offset, so a span reaching the bottom row counts as in the last
	 * row.
	 */
	public boolean isCellInLastRow(TableCellBox cell, int index) {
		int endCell = cell.hasOffsets() ? cell.getEndOffset() : index;
		int r = rowOfCell(endCell);
		return r == rowCount - 1;
	}

	/**
	 * Decides whether target falls in the rectangle from startCell to endCell. Across rows it uses
	 * the smaller left edge and larger right edge of the two corners and checks overlap with
	 * target's own width. Example: corners at 0 wide 30 and 20 wide 40 give 0 to 60; a target at
	 * 50 wide 20 overlaps. Within one row it compares indices.
	 */
	public boolean isWithinSpan(int startCell, int endCell, int target) {

		if (startCell != endCell) {
			int firstRow = rowOfCell(startCell);
			int lastRow = rowOfCell(endCell);
			int row = rowOfCell(target);
			int startX;
			if (row < firstRow || row > lastRow) {
				return false;
			}
			if (firstRow != lastRow) {
				int startLeft = getWidthUntil(firstRow, startCell);
				int endLeft = getWidthUntil(lastRow, endCell);
				int left = endLeft < startLeft ? endLeft : startLeft;
				int right = endLeft + ((TableCellBox) cells.get(endCell)).getWidth();
				int right0 = ((TableCellBox) cells.get(startCell)).getWidth() + startLeft;
				right = right0 <= right ? right : right0;
				startX = getWidthUntil(row, target);
				if (startX < right)
					return ((TableCellBox) cells.get(target)).getWidth() + startX > left;
				return false;
			}
			else {
				if (target < startCell || target > endCell)
					return false;
				return true;
			}
		}
		else if (target == startCell) {
			return true;
		}
		return false;
	}

	/**
	 * True when the iterator's cell is its row's first stored index.
	 */
	public boolean isRowStart(BoxListIterator iterator) {
		int index = iterator.index;
		int r = rowOfCell(index);
		int i = rowCells[r][0];
		return (index == i);
	}

	public boolean isRowStart(TableCellBox cell) {
		int index = cell.index;
		int r = rowOfCell(index);
		int i = rowCells[r][0];
		return (index == i);
	}

	/**
	 * r is the row to test: the index must be one before the next row's first index, or for the
	 * last row at or past the final cell; the iterator's own row is not checked.
	 */
	public boolean isLastCellOfRow(int r, BoxListIterator iterator) {
		boolean flag = false;
		final int index = iterator.index;
		r++;
		if (r < rowCount) {
			if (index == rowCells[r][0] - 1)
				flag = true;
		}
		else if (index >= cells.size() - 1)
			flag = true;
		return flag;
	}

	/**
	 * A negative cache means stale; computeLength also stores its result.
	 */
	@Override
	public int getLength() {
		if (cachedLength < 0) {
			return computeLength();
		}
		else {
			return cachedLength;
		}
	}

	/**
	 * Registering the list lets shiftOffsets keep its indices right when insertCell moves cells.
	 */
	public SortedOffsets createOffsets(int key) {
		SortedOffsets o;
		if (offsetLists == null)
			offsetLists = new Vector();
		o = new SortedOffsets(this, key);
		offsetLists.add(o);
		return o;
	}

	protected int computeLength() {
		int cell;
		cachedLength = 0;
		if (cells != null) {
			int cm = cells.size();
			for (cell = 0; cell < cm; cell++) {
				TableCellBox tcb = (TableCellBox) cells.get(cell);
				cachedLength += tcb.getLength();
			}
		}
		return cachedLength;
	}

	/**
	 * Row height is the tallest cell in it. A merged cell adds height only in the row holding its
	 * last offset, as the anchor's height minus rows from the anchor's row to r, so rows above
	 * must be computed first. Example: anchor height 50 in row 1, row 1 height 20 gives 30 in row
	 * 2.
	 */
	public void computeRowHeight(int r) {
		if (r < 0 || r > rowCount)
			return;
		int cellHeight;
		int maxHeight = 0;
		for (int rowCell = 0, colCount = rowCells[r].length; rowCell < colCount; rowCell++) {
			int cellIndex = rowCells[r][rowCell];
			TableCellBox cell = (TableCellBox) cells.get(cellIndex);
			int offLast;
			if (cell.hasOffsets()) {
				offLast = cell.offsets.getLast();
				if (offLast == cellIndex) {
					offLast = cell.offsets.getFirst();
					TableCellBox cell0 = (TableCellBox) cells.get(offLast);
					cellHeight = cell0.getHeight();
					int offRow = rowOfCell(offLast);
					for (int i = offRow; i < r; i++)
						cellHeight -= rowHeights[i];
				}
				else
					cellHeight = 0;

			}
			else
				cellHeight = cell.getHeight();
			maxHeight = cellHeight > maxHeight ? cellHeight : maxHeight;
		}
		rowHeights[r] = maxHeight;
	}

	public void updateRowHeightAt(int index) {
		int row = rowOfCell(index);
		if (row != -1) {
			computeRowHeight(row);
		}
	}

	/**
	 * Sums lengths from the row's first index up to the next row's first index, or the end of
	 * cells for the last row.
	 */
	public void computeRowLength(int row) {
		int cell, i;
		int length = 0;
		if (row < 0 || row > rowCount)
			return;
		cell = rowCells[row][0];
		int last = row >= rowCount - 1 ? cells.size() : rowCells[row + 1][0];
		for (i = cell; i < last; i++) {
			TableCellBox tcb = (TableCellBox) cells.elementAt(i);
			length += tcb.getLength();
		}
		rowLengths[row] = length;
	}

	/**
	 * Sums widths over the same index range as computeRowLength, with merged cells using their
	 * anchor's width.
	 */
	public void computeRowWidth(int row) {
		int cell, i;
		int width = 0;
		if (row < 0 || row > rowCount)
			return;

		cell = rowCells[row][0];
		int last = row >= rowCount - 1 ? cells.size() : rowCells[row + 1][0];
		for (i = cell; i < last; i++) {
			TableCellBox tcb = (TableCellBox) cells.elementAt(i);
			if (tcb.hasOffsets()) {
				tcb = (TableCellBox) cells.elementAt(tcb.offsets.getFirst());
			}
			width += tcb.getWidth();
		}
		rowWidths[row] = width;
	}

	/**
	 * Reads the cell properties of every cell from the document and links
	 * vertically merged cells to the offset list of the cell above them.
	 */
	public void putProps(int offset, int level, Document doc) {
		// Walks the cells in row order, advancing offset by each cell's length, so offset must be
		// the document position of the first cell. lastRow and lastSpanRow hold the previous row's
		// column starts, measured by property 503 widths and by accumulated property 501 counts.
		int[] lastRow = new int[MAX_SPANS];
		int[] thisRow = new int[MAX_SPANS];
		int[] lastSpanRow = new int[MAX_SPANS];
		int[] thisSpanRow = new int[MAX_SPANS];
		int rowsLength = rowCells.length;
		int r = 0;
		while (r < rowsLength) {
			int x = 0;
			int lastIndex = 0;
			int span = 0;
			int lastSpanIndex = 0;
			int colCount = rowCells[r].length;
			for (int col = 0; col < colCount; col++) {
				int cellIndex = rowCells[r][col];
				TableCellBox cell = (TableCellBox) cells.get(cellIndex);
				StyleBase style = doc.getProperties(offset, level, PropertyScope.cellProperties);
				offset += cell.getLength();
				IntProperty p = (IntProperty) style.getProperty(519);
				if (p != null) {
					// A cell with property 519 set to 1 is matched to a cell in the row above, by
					// x position while x is tracked and by span count otherwise. A span mismatch
					// ends the whole method, while the breaks below skip the rest of the current
					// row.
					if (p.getValue() == 1) {
						// continuation of a vertical merge: find the cell above
						int aboveCol;
						if (lastIndex == -1) {
							if (lastSpanIndex != -1) {
								if (lastSpanRow[lastSpanIndex] != span)
									return;
								aboveCol = lastSpanIndex;
							}
							else
								aboveCol = col;
						}
						else if (lastRow[lastIndex] != x) {
							if (lastRow[lastIndex] >= x)
								break;
							int aboveLength;
							if (r > 0) {
								aboveLength = rowCells[r - 1].length;
								aboveCol = lastIndex;
							}
							else {
								aboveLength = 0;
								aboveCol = lastIndex;
							}
							for (; aboveCol < aboveLength - 1 && lastRow[aboveCol] < x; aboveCol++) {
							}
						}
						else
							aboveCol = lastIndex;
						int aboveIndex = rowCells[r - 1][aboveCol];
						TableCellBox above = (TableCellBox) cells.get(aboveIndex);
						int anchor = above.getIndex();
						int firstCell = anchor >= 0 ? anchor : 0;
						if (cell.hasOffsets() && cell.offsets != above.offsets)
							break;
						// offset is already past this cell, so subtracting lengths back to
						// firstCell gives the anchor's position; its properties then drive the
						// width and span tracking below.
						int start = offset;
						for (int c = cellIndex; c >= firstCell; c--)
							start -= ((TableCellBox) cells.get(c)).getLength();
						style = doc.getProperties(start, level, PropertyScope.cellProperties);
						// The cell joins the list of the cell above and records its own index only
						// when it has no list yet.
						if (cell.offsets == null && above.offsets != null) {
							cell.offsets = above.offsets;
							cell.offsets.add(cellIndex);
						}
					}
					else if ((p.getValue() == 0 || p.getValue() == 3) && cell.offsets == null) {
						cell.offsets = createOffsets(cellIndex);
					}
				}
				// Records this column's left x. Once a cell lacks a type-2 property 503, x becomes
				// -1 and x matching stays off for the rest of the row.
				thisRow[col] = x;
				if (x >= 0) {
					WidthValue w = (WidthValue) style.getProperty(503);
					if (w != null && w.getType() == 2) {
						x = w.getValue() + x;
						if (lastIndex != -1 && x > lastRow[lastIndex]) {
							lastIndex++;
							if (lastRow[lastIndex] == -1)
								lastIndex = -1;
						}
					}
					else {
						x = -1;
						lastIndex = -1;
					}
				}
				// Same bookkeeping as x, using the span count from property 501, which defaults to
				// 1.
				thisSpanRow[col] = span;
				if (span >= 0) {
					span = style.getInt(501, 1) + span;
					if (lastSpanIndex != -1 && span > lastSpanRow[lastSpanIndex]) {
						lastSpanIndex++;
						if (lastSpanRow[lastSpanIndex] == -1)
							lastSpanIndex = -1;
					}
				}
			}
			// Swapping lets this row's positions serve as the previous row without new arrays.
			r++;
			int[] spanRow = thisSpanRow;
			thisSpanRow = lastSpanRow;
			lastSpanRow = spanRow;
			int[] row = thisRow;
			thisRow = lastRow;
			lastRow = row;
		}
	}

	/**
	 * Keeps each cell's index equal to its vector position, which indexOfCell depends on.
	 */
	private void reindexCells(int from) {
		for (int i = from; i < cells.size(); i++)
			((TableCellBox) cells.get(i)).index = i;
	}

	/**
	 * Raises every stored index at or past index in rows from fromRow onward, making room for a
	 * cell inserted there.
	 */
	private void shiftRowCells(int fromRow, int index) {
		for (int r = fromRow; r < rowCount; r++)
			for (int c = 0; c < rowCells[r].length; c++)
				if (rowCells[r][c] >= index)
					rowCells[r][c]++;
	}

	/**
	 * Asks each registered SortedOffsets to move entries at or past index by count.
	 */
	private void shiftOffsets(int index, int count) {
		if (offsetLists != null) {
			for (int i = 0; i < offsetLists.size(); i++)
				((SortedOffsets) offsetLists.get(i)).shiftFrom(index, count);
		}
	}

	/**
	 * Needs cells to exist; the text is a prefix followed by each cell's toString.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("TableBox: ");
		for (int i = 0; i < cells.size(); i++) {
			sb.append(((TableCellBox) cells.get(i)).toString());
		}
		return sb.toString();
	}

	@Override
	public int getType() {
		return TYPE_TABLE;
	}

	/**
	 * The table is as wide as its widest row; the value stays cached until invalidateRowWidth.
	 */
	@Override
	public int getWidth() {
		int i;
		if (cachedWidth == -1) {
			int width = 0;
			for (i = 0; i < rowCount; i++)
				width = Math.max(width, getRowWidth(i));
			cachedWidth = width;
		}
		return cachedWidth;
	}

	/**
	 * An entry of 0 or below is recomputed, so an empty row is summed again on every call.
	 */
	public int getRowLength(int r) {
		int length;
		if (r < 0 || r >= rowCount) {
			length = -1;
		}
		else {
			length = rowLengths[r];
			if (length <= 0) {
				computeRowLength(r);
				length = rowLengths[r];
			}
		}
		return length;
	}

	/**
	 * Only -1 triggers recomputation, so a new row's initial width of 0 is returned as is.
	 */
	public int getRowWidth(int index) {
		int width;
		if (index < 0 || index >= rowCount)
			return -1;
		width = rowWidths[index];
		if (-1 == width) {
			computeRowWidth(index);
			width = rowWidths[index];
		}
		return width;
	}

}
