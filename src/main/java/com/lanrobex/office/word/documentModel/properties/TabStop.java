package com.lanrobex.office.word.documentModel.properties;

/**
 * A stretch of a package part kept for writing back as it was: its kind, and its offset and
 * length in the part's data. CellList finds one by its kind.
 */
public class TabStop implements Copyable {
	/**
	 * serialVersionUID is fixed at 1, so the serialized form stays the same while the three fields
	 * stay the same.
	 */
	private static final long serialVersionUID = 1L;

	/** the kind of the stretch, which CellList looks it up by */
	public int position;
	private final int offset;
	private final int length;

	public TabStop(int kind, int offset, int length) {
		this.position = kind;
		this.offset = offset;
		this.length = length;
	}

	/**
	 * This returns the public position field, so a value assigned to position later shows up here
	 * as the kind.
	 */
	public int getKind() {
		return position;
	}

	public int getOffset() {
		return offset;
	}

	public int getLength() {
		return length;
	}

	@Override
	public Object clone() {
		// All three values are ints, so the copy shares nothing with this object.
		return new TabStop(position, offset, length);
	}
}
