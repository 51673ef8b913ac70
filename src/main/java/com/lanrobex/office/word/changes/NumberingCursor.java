package com.lanrobex.office.word.changes;

import com.lanrobex.office.word.documentModel.Document;
import com.lanrobex.office.word.documentModel.implementation.PositionedListIterator;

/**
 * A cursor that records a mark for the items found at scanned document
 * positions. Instances are reused in document order.
 */
class NumberingCursor {
	
	/*
	 * Mark for a position followed by one item, and by more than one item.
	 */
	protected static final int MARK_START = -6940;
	protected static final int MARK_END = -11052;
	
	/**
	 * Whether an item follows the scanned position.
	 */
	protected boolean hasMark = false;

	/**
	 * The number mark.
	 */
	protected int mark = 0;
	
	/**
	 * The end of the most recently scanned range. Positions before it are not
	 * scanned again.
	 */
	protected int limit = 0;

	/**
	 * Protected constructor for the numbering strategy.
	 */
	protected NumberingCursor() {
	}

	/**
	 * Advance the cursor.
	 * 
	 * @param position
	 */
	protected void advance(Document context, int position) {
		// A negative limit stops all further scans until reset; positions inside the last scanned
		// range are skipped.
		if ((limit < 0) || (position < limit)) {
			return;
		}
		
		PositionedListIterator iter = context.iteratorAt(position);
		if (iter.hasNext()) {
			hasMark = true;
			iter.next();
			// One following item gives the start mark, two or more give the end mark.
			mark = MARK_START;
			if (iter.hasNext()) {
				mark = MARK_END;
			}
		} else {
			hasMark =  false;
		}
		
		// The next scan may start at position plus length; with position 40 and length 12 it is
		// 52. A zero or negative length is stored as is, so a negative one disables scanning.
		limit = context.lengthAt(position);
		if (limit > 0) {
			limit += position;
		}
		return;
	}
	
	/**
	 * Reset the cursor.
	 */
	protected void reset() {
		hasMark = false;
		mark = 0;
		limit = 0;
	}
}
