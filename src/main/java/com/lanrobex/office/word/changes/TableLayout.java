/*
 * Lays out the document region around an offset: plain paragraphs go to a shared LineLayout, and
 * table rows are laid out cell by cell, with widths resolved from table and cell properties.
 * getPage drives the work, walking forward and then backward and calling layoutNestedTable for
 * tables. layoutNestedTable reaches layoutCell, which calls layoutRow for nested rows and
 * layoutParagraph for paragraphs. rowStack holds the box iterators along the current nesting path
 * and is handed to the line layout with each paragraph. Cells and paragraphs are laid out only
 * when the tracker's offset index reports their span as not free.
 */
package com.lanrobex.office.word.changes;

import com.lanrobex.office.util.ArgbHolder;
import com.lanrobex.office.word.util.PropertyUtils;
import com.lanrobex.office.word.documentModel.Document;
import com.lanrobex.office.word.documentModel.properties.PropertyScope;
import com.lanrobex.office.word.documentModel.properties.StyleBase;
import com.lanrobex.office.word.documentModel.properties.WidthValue;
import com.lanrobex.office.word.layout.Box2;
import com.lanrobex.office.word.layout.BoxIterator;
import com.lanrobex.office.word.layout.BoxListIterator;
import com.lanrobex.office.word.layout.LeafBox;
import com.lanrobex.office.word.layout.Line;
import com.lanrobex.office.word.layout.TableCellBox;
import com.lanrobex.office.word.render.geometry.IntRect;
import com.lanrobex.office.word.render.geometry.IntRange;
import com.lanrobex.office.word.layout.measure.TextMeasurer;
import com.lanrobex.office.word.render.units.UnitConverter;

import java.util.ArrayList;
import java.util.List;

public class TableLayout extends CacheStrategy {
	protected int tableWidth;
	protected int tableWidthPx;
	protected UnitConverter converter;
	/**
	 * Set by reset and checked once per block in getPage; it is volatile, so a reset from another
	 * thread ends the walk.
	 */
	volatile boolean stopped;
	/**
	 * Cap on the total length getPage lays out in one call.
	 */
	private static final int MAX_OFFSET = 2048;
	private static final int DEFAULT_WIDTH = 400;
	/**
	 * Set by getPage before any table layout; isOutsideRange, layoutParagraph and
	 * layoutNestedTable read it, so they need it set first.
	 */
	private LayoutChangeTracker currentTable;

	int[] tempIndexes = new int[64];
	int[] tempSizes = new int[64];
	
	LineLayout rowMeasure = new LineLayout();
	IntRect margins = new IntRect();
	/**
	 * Iterators from the table row down to the innermost cell or row being laid out; getPage
	 * clears it after each table.
	 */
	List rowStack = new ArrayList();
	
	@Override
	public void reset() {
		stopped = true;
	}

	/**
	 * Gives one pixel width per cell box: a cell whose start offset differs from its index reuses
	 * the width stored at that start offset, others resolve their width property, and a width of
	 * zero or less falls back to DEFAULT_WIDTH. The widest row summed over rowCells sets a scale:
	 * with rows summing to 500 and 300 and width 400, every cell is multiplied by 0.8.
	 */
	public float[] computeColumnWidths(Line table, int offset, int tableLength, float width) {
		Document sided = getDocument();
		int cols = table.getCellCount();
		float[] result = new float[cols];
		WidthValue tableWidth = (WidthValue) sided
				.getProperties(offset, tableLength, PropertyScope.tableProperties).getProperty(1000);
		
		float originalWidthPixels = converter.toPixels(width);
		
		BoxListIterator rows = table.iteratorFor(0);
		while (rows.hasNext()) {
			TableCellBox row = (TableCellBox) rows.currentBox();
			float cellWidth;
			if (row.hasOffsets() && row.getStartOffset() != row.index) {
				cellWidth = result[row.getStartOffset()];
			} else {
				WidthValue cellValue = PropertyUtils.findWidth(sided, rows.getOffset() + offset, tableLength); 
				cellWidth = PropertyUtils.resolveWidth(cellValue, tableWidth, (int) originalWidthPixels);
			}
			if (cellWidth > 0) {
				result[row.index] = converter.toPixels((int) cellWidth);
			} else {
				result[row.index] = converter.toPixels(DEFAULT_WIDTH);
			}
			rows.nextBox();
		}
		float tmp = 0;
		for (int i = 0, len = table.rowCells.length; i < len; ++i) {
			int[] rr = table.rowCells[i];
			float h = 0;
			for (int e = 0; e < rr.length; ++e)
				h += result[rr[e]];
			tmp = (tmp > h) ? tmp : h;
		}
		float ratio = (tmp > width) ? (width / tmp) : 1.0f;
		if (ratio != 1.0f) {
			for (int i = 0; i < cols; ++i)
				result[i] *= ratio;
		}
		return result;
	}

	public UnitConverter getConverter() {
		return converter;
	}

	/**
	 * Resolves the cell width against the row's table width. If that fails while a cell width
	 * exists, two thirds of tableWidth is used in integer math, so 400 gives 266; a resolved value
	 * is converted to pixels.
	 */
	public float computeCellWidth(Line table, int tableOffset, StyleBase row, TableCellBox cell, int cellOffset) {
		WidthValue tw = (WidthValue) row.getProperty(1000);
		WidthValue cw = PropertyUtils.findWidth(getDocument(), cellOffset, 1);
		float px = PropertyUtils.resolveWidth(cw, tw, tableWidthPx);

		if (px < 0) {
			if (cw == null) {
				// Without a cell width, the table width in pixels (or tableWidth when it is missing
				// or not positive) is split evenly across the cells of this cell's column.
				px = (float) (tw != null && tw.getValue() > 0 ? converter.toPixels(tw.getValue()) : tableWidth) / table.rowCells[table.getRowOf(cell)].length;
			} else {
				px = 2 * tableWidth / 3;
			}
		} else {
			px = converter.toPixels((int) px);
		}
		return px;
	}

	/**
	 * True when the offset index reports the span as not free, which is the condition for laying
	 * out a cell, row or paragraph.
	 */
	private boolean isOutsideRange(int startOffset, int length) {
		return !currentTable.offsetIndex.isFree(startOffset, length);
	}

	/**
	 * The converter must be non-null; tableWidthPx is recomputed from the stored tableWidth, so
	 * either setter may be called first.
	 */
	public void setConverter(UnitConverter converter) {
		this.converter = converter;
		tableWidthPx = this.converter.toPixels((float) tableWidth);
	}

	public void setTableWidth(int width) {
		this.tableWidth = width;
		if (converter != null) {
			tableWidthPx = this.converter.toPixels((float) width);
		}
	}

	// Walks forward from offset until endOffset, then backwards from the first
	// laid out position until startOffset.
	@Override
	public IntRange getPage(int offset, int startOffset, int endOffset) {
		IntRange range;
		int pos, end, accumulatedLength, p;

		// A zero table width skips layout and returns the requested span unchanged.
		if (tableWidth == 0) {
			return new IntRange(startOffset, endOffset - startOffset);
		}
		
		stopped = false;
		Document doc = getDocument();
		end = -1;
		complete = false;
		pos = Integer.MAX_VALUE;
		accumulatedLength = 0;
		boolean first = true;
		boolean down = false;
		p = offset;
		do {
			int ppgp = doc.getTableLevel(p);
			if (ppgp <= 0) {
				int paragraph = paragraphStart(p);
				this.rowMeasure.layout((LayoutChangeTracker) ownerRef.get(), paragraph, startOffset, endOffset, tableWidth,
						(TextMeasurer) converter);
				complete |= this.rowMeasure.changed;
				pos = Math.min(pos, rowMeasure.currentPosition);
				end = Math.max(end, rowMeasure.endPosition);
				accumulatedLength += rowMeasure.length;
				// offset becomes the position just before the first laid-out block, where the
				// backward walk starts.
				if (first) {
					offset = paragraph - 1;
					first = false;
				}
				p = paragraph + rowMeasure.length;
				if (down)
					p = paragraph - 1;
			} else {
				currentTable = (LayoutChangeTracker) ownerRef.get();
				if (currentTable == null)
					return new IntRange();

				range = layoutNestedTable(p);
				// Drops any iterators the table layout left on the stack.
				rowStack.clear();
				if (range == null) {
					return new IntRange(startOffset, endOffset - startOffset);
				}

				pos = Math.min(pos, range.start());
				end = Math.max(end, range.end());
				if (first) {
					offset = range.start() - 1;
					first = false;
				}
				p = range.end();
				if (down)
					p = range.start() - 1;
				accumulatedLength += range.length();
			}
			if (down) {
				if (p < startOffset)
					return new IntRange(pos, end - pos);
			} else if (p >= endOffset) {
				if (offset < startOffset)
					return new IntRange(pos, end - pos);
				down = true;
				p = offset;
			}
		} while (!(stopped || accumulatedLength >= MAX_OFFSET));
		return new IntRange(pos, end - pos);
	}

	/**
	 * Sets the cell's width, padding and borders, then lays out each child whose span is not free:
	 * Line children as rows one level deeper, leaf children as paragraphs, within the width left
	 * after padding.
	 */
	private void layoutCell(TableCellBox cell, int offset, int tableLevel, float width) {
		cell.setFixedWidth(width);

		PropertyUtils.loadPadding(offset, tableLevel, margins);
		cell.setLeftPadding(converter.toPixels(margins.left));
		cell.setRightPadding(converter.toPixels(margins.right));
		cell.setTopPadding(converter.toPixels(margins.top));
		cell.setBottomPadding(converter.toPixels(margins.bottom));

		// margins is shared and is overwritten here, so padding has to be copied into the cell
		// before the borders are loaded.
		PropertyUtils.loadBorders(offset, tableLevel, margins);
		cell.setLeftBorder(converter.toPixels(margins.left));
		cell.setRightBorder(converter.toPixels(margins.right));
		cell.setTopBorder(converter.toPixels(margins.top));
		cell.setBottomBorder(converter.toPixels(margins.bottom));

		// Only padding narrows the content width; borders are not subtracted.
		width -= cell.getLeftPadding() + cell.getRightPadding();

		Document doc = getDocument();
		BoxIterator iter = cell.iterator(0);
		rowStack.add(iter);
		while (iter.hasNext()) {
			Box2 child = iter.currentBox();
			if (child instanceof Line) {
				int p = offset + iter.getOffset();
				if (isOutsideRange(p, child.getLength())) {
					int w = child.getWidth(), h = child.getHeight();
					layoutRow((Line) child, p, tableLevel + 1, width);
					// Passes the nested row's change in width and height up through this cell's
					// iterator.
					iter.updateLayout(child.getWidth() - w, child.getHeight() - h);
				}
				iter.next();
				int tos = rowStack.size() - 1;
				if (iter != rowStack.get(tos))
					rowStack.set(tos, iter);
			} else if (child instanceof LeafBox) {
				int pgp = iter.getOffset();
				// This branch does not advance iter itself; the iterator sits on rowStack, which
				// layoutParagraph hands to the line layout.
				if (isOutsideRange(offset + pgp, doc.getSpanLength(offset + pgp, PropertyScope.paragraphProperties))) {
					layoutParagraph(pgp + offset, (int) width);
				} else {
					iter.next();
				}
			} else
				return;
		}
		rowStack.remove(rowStack.size() - 1);
	}

	private void layoutParagraph(int absOffset, int width) {
		this.rowMeasure.layout(currentTable, absOffset, 0, Integer.MAX_VALUE, width, (TextMeasurer) converter, rowStack);
		complete |= this.rowMeasure.changed;
	}

	/**
	 * Lays out a nested row's cells with widths from computeColumnWidths, grouping consecutive
	 * cells by row index and computing each group's height after its cells. A merged cell is laid
	 * out only where the running cell counter i equals its start offset.
	 */
	public void layoutRow(Line row, int offset, int tableLevel, float width) {
		BoxListIterator iter = (BoxListIterator) row.iterator(0);
		rowStack.add(iter);
		float[] widths = computeColumnWidths(row, offset, tableLevel, width);
		
		int col, nextCol;
		col = 0;
		int i = 0;
		while (iter.hasNext()) {
			do {
				TableCellBox cell = (TableCellBox) iter.currentBox();
				int p = iter.getOffset() + offset;
				if (!cell.hasOffsets() || cell.getStartOffset() == i) {
					if (isOutsideRange(p, cell.getLength())) {
						layoutCell(cell, p, tableLevel, widths[i]);
						iter.updateLayout(-1, 0);
					}
				}
				++i;
				iter.nextBox();
				nextCol = iter.hasNext() ? row.getRowIndex(iter) : -1;
			} while (nextCol == col);
			row.computeRowHeight(col);
			col = nextCol;
		}
		rowStack.remove(rowStack.size() - 1);
	}

	public IntRange layoutNestedTable(int position) {
		BoxIterator rowIter = currentTable.root.iterator(position);
		Box2 rowBox = rowIter.currentBox();
		if (!(rowBox instanceof Line)) {
			// Null when the position is not in a table row (its boxes are not built yet).
			return null;
		}
		Line table = (Line) rowBox;
		int ow = table.getWidth(), oh = table.getHeight();
		int rowOffset = rowIter.getOffset(), p;

		rowStack.add(rowIter);
		// Table properties are read at the last unit of the row.
		StyleBase row = getDocument().getProperties(rowOffset + table.getLength() - 1, 1,
				PropertyScope.tableProperties);
		BoxListIterator columnIter = (BoxListIterator) table.iterator(position - rowOffset);
		ArgbHolder first = new ArgbHolder(), last = new ArgbHolder();

		// first and last receive the index range of the cells that the loop below visits.
		table.computeRowBounds(columnIter, first, last);
		BoxListIterator cellIter = table.iteratorFor(first.value);
		rowStack.add(cellIter);
		cellIter.currentBox();
		int tableOffset = cellIter.getOffset();
		int col = table.getRowIndex(cellIter), nextCol;
		p = 0;
		while (cellIter.hasNext() && cellIter.nextIndex() <= last.value) {
			do {
				int index = cellIter.nextIndex();
				TableCellBox cell = (TableCellBox) cellIter.currentBox();
				int cellOffset = cellIter.getOffset() + rowOffset;
				if (isOutsideRange(cellOffset, cell.getLength())
						&& (!cell.hasOffsets() || cell.getStartOffset() == index)) {
					float cellWidth = computeCellWidth(table, rowOffset, row, cell, cellOffset);
					layoutCell(cell, cellOffset, 1, cellWidth);
					cellIter.updateLayout(-1, 0);
				}
				// Every visited cell adds its length, laid out or not: with rowOffset 100,
				// tableOffset 4 and cells of 10 and 12, the result is start 104, length 22.
				p += cell.getLength();
				cellIter.nextBox();
				nextCol = cellIter.hasNext() ? table.getRowIndex(cellIter) : -1;
			} while (nextCol == col);
			table.computeRowHeight(col);
			col = nextCol;
		}

		// Reports the table's size change to the enclosing iterator.
		rowIter.updateLayout(table.getWidth() - ow, table.getHeight() - oh);
		return new IntRange(rowOffset + tableOffset, p);

	}
}
