/*
 * Lays out content as a list of Rows, each holding child boxes and caching its own length and
 * height. spanAtLength and spanAtPosition walk the rows and then the boxes of one row, adding up
 * lengths and heights, and hand the totals and both iterators to newSpan; iterator and iteratorAt
 * just delegate to them. validate recomputes the same sums through each child's validate and
 * asserts them against the cached row and block totals. Span lookups, clear and the size getters
 * synchronize on the block.
 */
package com.lanrobex.office.word.layout;

import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import com.lanrobex.collections.DoublyLinkedList;

import junit.framework.Assert;

public class Block extends Box2
{
	public static final int DEFAULT_WIDTH = 100;

    /**
     * Holds Row objects, read through listIterator with a cast to Row, so nothing else belongs in
     * it.
     */
    protected List rows;
    /**
     * A negative value marks the width as stale, so getWidth recomputes it through
     * computeMaxWidth.
     */
    protected int maxWidth;
    /**
     * validate expects this to equal the sum of the row heights.
     */
    protected int height;
    /**
     * validate expects this to equal the sum of the row lengths.
     */
    protected int length;

	public BoxIterator iterator(int whatever) {
		return spanAtLength(whatever);
	}

	/**
	 * The second argument is passed to spanAtPosition as the height to search for.
	 */
	public BoxIterator iteratorAt(int whatever, int executorsIgnoreThis) {
		return spanAtPosition(whatever, executorsIgnoreThis);
    }

	/**
	 * A new block starts with one empty row, so the row loops in the span lookups have a row to
	 * stop on.
	 */
	public Block() {
		rows = new DoublyLinkedList();
	    Row row = new Row();
	    rows.add(row);
	}

	/**
	 * Starts a span at length 0 and keeps the largest width among the runs it yields.
	 */
	private void computeMaxWidth() {
        Span span = spanAtLength(0);

        maxWidth = 0;
        while (span.hasNext())
        {
            maxWidth = Math.max(maxWidth, span.nextRun().getWidth());
        }
    }

	@Override
	public void validate() {
	    ListIterator rowsi;
	    Iterator rowi;

	    int cummulatedHeight = 0;

	    int cummulatedLength = 0;
	    // Each child is validated before its sizes are added. A row holding boxes of length 3 and
	    // 4 must have a cached length of 7, or the assertion fails.
	    for (rowsi = rows.listIterator(); rowsi.hasNext(); ) {
	        Row curr = (Row) rowsi.next();
	        int rowHeight = 0;
	        int rowLength = 0;
	        for (rowi = curr.boxes.iterator(); rowi.hasNext(); ) {
	            Box2 item = (Box2) rowi.next();
	            item.validate();
	            rowLength += item.getLength();
	            rowHeight += item.getHeight();
	        }
	        Assert.assertEquals(rowLength, curr.length);
	        Assert.assertEquals(rowHeight, curr.height);

	        cummulatedHeight += rowHeight;
	        cummulatedLength += rowLength;
	    }

	    Assert.assertEquals(cummulatedLength, length);
	    Assert.assertEquals(cummulatedHeight, height);
	}

	@Override
	protected void clear() {
	    // Each row's box list is emptied before the rows are dropped, which leaves the block with
	    // no rows at all.
	    synchronized (this) {
	        ListIterator rowsi;
	        Row currentRow;

	        for (rowsi = rows.listIterator(); rowsi.hasNext(); ) {
	            currentRow = (Row) rowsi.next();
	            currentRow.boxes.clear();
	        }
	        rows.clear();
	    }
	}

	protected Span newSpan(ListIterator rowsi, Row currentRow, ListIterator boxi, int cummulatedHeight, int cummulatedLength) {
		return new Span(this, rowsi, currentRow, boxi, cummulatedHeight, cummulatedLength);
	}

	/**
	 * Picks the first row whose end passes length, then the first box in it whose end passes
	 * length. With rows of length 5 and 4, each holding boxes of length 2, and length 7, the
	 * second row is chosen at total 5. Its first box ends at 7, which is not past 7, so it is
	 * added. The second box is stepped back over, and the span opens at 7 before it.
	 */
	public Span spanAtLength(int length) {
		synchronized (this) {
	        ListIterator rowsi, boxi;
	        Row currentRow = null;

	        int cummulatedHeight = 0;
	        int cummulatedLength = 0;
	        for (rowsi = rows.listIterator(); rowsi.hasNext(); ) {
	            currentRow = (Row) rowsi.next();
	            // The last-row test stops the loop on the final row even when length lies past the
	            // end, so larger lengths land on that row.
	            if (currentRow.length + cummulatedLength > length || !rowsi.hasNext()) {
	                break;
	            }

	            cummulatedHeight += currentRow.height;
	            cummulatedLength += currentRow.length;
	        }

	        for (boxi = currentRow.boxes.listIterator(); boxi.hasNext();) {
	            Box2 box = (Box2) boxi.next();
	            if (box.getLength() + cummulatedLength > length) {
	                // Moving back over the box just read makes the span's next box the one that
	                // contains length.
	                boxi.previous();
	                break;
	            }

	            cummulatedHeight += box.getHeight();
	            cummulatedLength += box.getLength();
	        }

	        return newSpan(rowsi, currentRow, boxi, cummulatedHeight, cummulatedLength);
	    }
	}


	/**
	 * Works like spanAtLength but compares running heights with height and adds up lengths on the
	 * way, so a vertical position maps to both a row and a length.
	 */
	public Span spanAtPosition(int length, int height) {
		synchronized (this) {
	        ListIterator rowsi, boxi;
	        Row currentRow = null;

	        int cummulatedLength = 0;
	        int cummulatedHeight = 0;
	        boolean isHeightFound = false;
	        for (rowsi = rows.listIterator(); rowsi.hasNext(); ) {
	            currentRow = (Row) rowsi.next();
	            if (currentRow.height + cummulatedHeight > height) {
	                isHeightFound = true;
	                break;
	            }

	            cummulatedHeight += currentRow.height;
	            cummulatedLength += currentRow.length;
	        }

	        // If no row passes height, the loop has already added the last row. Subtracting it
	        // puts the totals back at that row's start: for rows of height 10 and 10 and a height
	        // of 25, the total falls from 20 to 10.
	        if (!isHeightFound) {
	            cummulatedHeight -= currentRow.height;
	            cummulatedLength -= currentRow.length;
	        }

	        Box2 box = null;
	        int boxHeight = 0;
	        isHeightFound = false;
	        for (boxi = currentRow.boxes.listIterator(); boxi.hasNext();) {
	            box = (Box2) boxi.next();
	            boxHeight = box.getHeight();
	            if (boxHeight + cummulatedHeight > height) {
	                isHeightFound = true;
	                break;
	            }

	            cummulatedHeight += boxHeight;
	            cummulatedLength += box.getLength();
	        }

	        // The same correction for boxes: when height lies below every box, the totals go back
	        // to the start of the last box.
	        if (!isHeightFound && box != null) {
	            cummulatedHeight -= boxHeight;
	            cummulatedLength -= box.getLength();
	        }

	        // An empty row has no box to step back to.
	        if (box != null) {
	            boxi.previous();
	        }

	        return newSpan(rowsi, currentRow, boxi, cummulatedHeight, cummulatedLength);
	    }
	}

	@Override
	public int getHeight() {
		synchronized (this) {
	        return height;
		}
	}

	@Override
	public int getLength() {
		synchronized (this) {
	        return length;
		}
	}

	@Override
	public int getType() {
		return TYPE_BLOCK;
	}

	@Override
	public int getWidth() {
		synchronized (this) {
			// Recomputes only when the width has been marked stale with a negative value.
			if (maxWidth < 0) {
				computeMaxWidth();
			}
            return maxWidth;
        }
    }
}
