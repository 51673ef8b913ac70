/*
 * Tracks an inclusive span of offsets in a LayoutChangeTracker together with two measured values:
 * a height from getHeight and a size from maxSpanHeight. refresh reloads the span from the tracker
 * and re-measures it, rolling back on failure.
 */
package com.lanrobex.office.word.changes;

import com.lanrobex.office.word.layout.LayoutException;
import com.lanrobex.office.word.render.geometry.IntRange;

public class OffsetRange {
	protected int startOffset = 0;
	protected int endOffset = 0;
	protected int length = 0;
	protected int cachedSize = 0;
	boolean full = true;

	public boolean contains(int position) {
		return position >= startOffset && position <= endOffset;
	}

	public int getEndOffset() {
		return endOffset;
	}

	/**
	 * Returns the measured height, not the offset count that getLength gives.
	 */
	public int getExtent() {
		return length;
	}

	public void measure(LayoutChangeTracker table) throws LayoutException {
		length = table.getHeight(startOffset, endOffset);
		cachedSize = table.maxSpanHeight(startOffset, endOffset);
	}
	
	public void refresh(LayoutChangeTracker table) {
		IntRange range = new IntRange();
		int so = this.startOffset, eo = this.endOffset, len = this.length, cs = this.cachedSize;
		
		table.updateSpan(range);
		this.startOffset = range.start();
		this.endOffset = range.end();
		// The span counts as full only when it runs from 0 to the tracker's position.
		if (this.startOffset != 0 || this.endOffset != table.position)
			full = false;
		else
			full = true;
		try {
			measure(table);
		} catch (Exception e) {
			this.startOffset = so;
			this.endOffset = eo;
			this.length = len;
			this.cachedSize = cs;
		}		
	}

	public int getStartOffset() {
		return startOffset;
	}
	
	@Override
	public String toString() {
		StringBuilder tmp = new StringBuilder();
		tmp.append(getClass().getSimpleName()).append("attributes(");
		tmp.append("startOffset=").append(startOffset).append("&&endOffset=").append(endOffset).append(")");
		return tmp.toString();
	}

	public int getCachedSize() {
		return cachedSize;
	}

	/**
	 * The end is inclusive, so start 10 and end 14 give 5.
	 */
	public int getLength() {
		return (endOffset - startOffset + 1);
	}

	public boolean isFullRange() {
		return full;
	}
}
