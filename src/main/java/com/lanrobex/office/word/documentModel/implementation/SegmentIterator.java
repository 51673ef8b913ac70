package com.lanrobex.office.word.documentModel.implementation;

import java.util.Iterator;

/**
 * An iterator that moves over segments.
 */
public interface SegmentIterator extends Iterator {
	/**
	 * @return true if there is a next segment
	 */
	boolean hasNextSegment();

	/**
	 * @return true if there is a previous segment
	 */
	boolean hasPreviousSegment();

}
