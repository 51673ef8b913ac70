package com.lanrobex.office.word.render.geometry;

/**
 * Specifies a range of integers, marked by a start position and a length.
 */
public final class IntRange {

	// The start position of the range.
	private int start;
	// The length of the range.
	private int length;
	
	public IntRange() {
		// Empty.
	}
	
	/**
	 * Creates an integer range.
	 * @param start Start position. 
	 * @param length Length of the range.
	 */
	public IntRange(int start, int length) {
		this.start = start;
		this.length = length;
	}
	
	/**
	 * Whether the range contains a specified position.
	 * @param pos The position to check for containment.
	 * @return Whether <tt>pos</tt> is within the range or not. 
	 */
	public final boolean contains(int pos) {
		// Half-open: start is inside and start+length is not, so a zero or negative length
		// contains nothing.
		return (start <= pos) && (pos < (start + length));
	}
	
	/**
	 * Returns the position behind the range.
	 * @return The start of the range plus its length. 
	 */
	public final int end() {
		return start + length;
	}
	
	/**
	 * The length of the range.
	 * @return The length of the range.
	 */
	public final int length() {
		return length;
	}
	
	/**
	 * Start position of the range.
	 * @return Start position of the range.
	 */
	public final int start() {
		return start;
	}
	
	/**
	 * Extends the range to include the part starting at
	 * <tt>start</tt> with the given <tt>length</tt>.
	 * @param start Start position, may be before this range's start.
	 * @param length Length, may go past the end of the range. 
	 */
	public final void extend(int start, int length) {
		// Gives the smallest range covering both; for example [5, len 3] extended by (2, 2)
		// becomes start 2, length 6, which covers 2..8.
		int s = Math.min(start, this.start);
		int e = Math.max(start + length, this.start + this.length);
		this.start  = s;
		this.length = e - s;
	}
	
	/**
	 * See {@link #extend(int, int)}.
	 * @param other Other range specification.
	 */
	public final void include(IntRange other) {
		extend(other.start, other.length);
	}
	
	/**
	 * Copies range information from another range.
	 * @param other The range to copy from.
	 */
	public final void copyFrom(IntRange other) {
		this.start  = other.start;
		this.length = other.length;
	}
	
	/**
	 * Shifts the range the number of positions specified. 
	 * @param shift The number of positions to shift.
	 */
	public void shift(int shift) {
		// Only the start moves; the length stays the same.
		start += shift;
	}
	
	/**
	 * Sets the range to specified start and length values. 
	 * @param start Start position.
	 * @param len Length of the range.
	 */
	public final void set(int start, int len) {
		this.start  = start;
		this.length = len;
	}
	
	@Override
	public String toString() {
		return "[start=" + start + "]" + "&&" + 
				"[end=" + (start + length) + "] ";
	}
	
}
