package com.lanrobex.office.word.documentModel.implementation;

import java.util.ListIterator;

/**
 * A list iterator that knows whether it is inside a segment.
 */
public interface PositionedListIterator extends ListIterator {
	/**
	 * @return true if the iterator is inside a segment
	 */
	boolean hasSegment();
}
