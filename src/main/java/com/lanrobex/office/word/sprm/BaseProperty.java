package com.lanrobex.office.word.sprm;

/**
 * A value that covers the character positions start to end.
 */
public class BaseProperty {
	protected int start;
	protected int end;
	protected Object value;

	public BaseProperty(int start, int end, Object value) {
		// start and end are stored as given; nothing here puts them in order.
		this.start = start;
		this.end = end;
		this.value = value;
	}

	public int getStart() {
		return start;
	}

	public int getEnd() {
		return end;
	}
}
