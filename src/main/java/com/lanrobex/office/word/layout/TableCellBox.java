package com.lanrobex.office.word.layout;

import java.util.ListIterator;

/**
 * A table cell is a Block with paddings, borders and an optional fixed width and height.
 */
public class TableCellBox extends Block {
	/**
	 * The iterators set this to the box's place in the owner's list on each move.
	 */
	public int index;

	/**
	 * A value of zero or less means no fixed width, and getWidth then computes one.
	 */
	float fixedWidth = -1f;

	/**
	 * Fixed height
	 */
	int fixedHeight = -1;

	/**
	 * Left padding for the table cell (space between the border and the text)
	 */
	private int leftPadding = 0;

	/**
	 * Right padding for the table cell (space between the border and the text)
	 */
	private int rightPadding = 0;

	/**
	 * Top padding
	 */
	int topPadding = 0;

	/**
	 * Bottom border
	 */
	private int bottomBorder = 0;

	/**
	 * Left border
	 */
	private int leftBorder = 1;

	/**
	 * Right border
	 */
	private int rightBorder = 1;

	/**
	 * Bottom padding for the table cell (space between the border and the text)
	 */
	private int bottomPadding = 1;

	/**
	 * Top border
	 */
	private int topBorder = 1;

	/**
	 * Null until offsets are given; getStartOffset and getEndOffset then return -1.
	 */
	protected SortedOffsets offsets = null;

	@Override
	protected void clear() {
		synchronized (this) {
			super.clear();

			offsets = null;
		}
	}

	protected Span newSpan(
			ListIterator rowsi, Row item,
			ListIterator boxesi, int cummulatedHeight,
			int cummulatedLength) {
		return newTableCellSpan(rowsi, item, boxesi, cummulatedHeight,
				cummulatedLength);
	}

	protected TableCellSpan newTableCellSpan(
			ListIterator rowsi, Row currentRow,
			ListIterator boxi, int cummulatedHeight, int cummulatedLength) {
		return new TableCellSpan(this, rowsi, currentRow, boxi, cummulatedHeight, cummulatedLength);
	}

	public int getTopBorder() {
		return topBorder;
	}

	public int getBottomBorder() {
		return bottomBorder;
	}

	public int getIndex() {
		return index;
	}

    public int getStartOffset() {
        if (offsets == null) {
            return -1;
        }

        return offsets.getFirst();
    }

    public int getEndOffset() {
        if (offsets == null) {
            return -1;
        }

        return offsets.getLast();
    }

	public int getLeftBorder() {
		return leftBorder;
	}

	public int getLeftPadding() {
		return leftPadding;
	}

	public int getRightBorder() {
		return rightBorder;
	}

	/** How far the text stands in from the cell's left edge: the border and the padding. */
	public int getLeftMargin() {
		return leftBorder + leftPadding;
	}

	public int getRightMargin() {
		return rightBorder + rightPadding;
	}

	public int getRightPadding() {
		return rightPadding;
	}

	public int getBottomPadding() {
		return bottomPadding;
	}

	public int getTopPadding() {
		return topPadding;
	}

	@Override
	public Span spanAtPosition(int length, int height) {
		synchronized (this) {
			// Converts cell coordinates to content coordinates, clamped at zero so that a point in
			// the padding maps to the first content.
			length -= leftPadding;
			if (length < 0) {
				length = 0;
			}
			
			height -= topPadding;
			if (height < 0) {
				height = 0;
			}
			return super.spanAtPosition(length, height);
		}
	}

	public boolean hasOffsets() {
		return offsets != null;
	}

	public void setTopBorder(float topBorder) {
		// Rounds half up for non-negative values, so 1.5 becomes 2 and 1.4 becomes 1.
		this.topBorder = (int) (0.5 + topBorder);
	}

	public void setBottomBorder(float bottomBorder) {
		this.bottomBorder = (int) (0.5 + bottomBorder);
	}

	public void setFixedHeight(int fixedHeight) {
		this.fixedHeight = fixedHeight;
	}

	public void setLeftBorder(float leftBorder) {
		this.leftBorder = (int) (0.5 + leftBorder);
	}

	public void setLeftPadding(float leftPadding) {
		this.leftPadding = (int) (0.5 + leftPadding);
	}

	public void setRightBorder(float rightBorder) {
		this.rightBorder = (int) (0.5 + rightBorder);
	}

	public void setRightPadding(float rightPadding) {
		this.rightPadding = (int) (0.5 + rightPadding);
	}

	public void setBottomPadding(float bottomPadding) {
		this.bottomPadding = (int) (0.5 + bottomPadding);
	}

	public void setTopPadding(float topPadding) {
		this.topPadding = (int) (0.5 + topPadding);
	}

	public void setFixedWidth(float fixedWidth) {
		this.fixedWidth = fixedWidth;
	}

	@Override
	public String toString() {
		String content = "index " + index + " widths " + getWidth() + " heights " + getHeight();
		return "TableCellBox: " + content;
	}

	@Override
	public int getType() {
		return TYPE_CELL;
	}

	@Override
	public int getWidth() {
		// a positive fixed width is returned as is
		int i = (int) fixedWidth;

		// Example: a content width of 80 with paddings of 4 and 6 gives 90.
		if (fixedWidth <= 0.0f) {
			// content width plus the horizontal paddings
			int width = super.getWidth();
			width += leftPadding + rightPadding;

			i = width;
		}

		return i;
	}

	@Override
	public int getHeight() {
		// a positive fixed height is returned as is
		if (fixedHeight > 0) {
			return fixedHeight;
		}

		int i = super.getHeight();
		// Adds the top padding and the bottom border; the bottom padding is not included.
		i += topPadding + bottomBorder;
		return i;
	}
}
