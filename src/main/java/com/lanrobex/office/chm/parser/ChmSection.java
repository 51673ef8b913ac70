package com.lanrobex.office.chm.parser;

/**
 * A part of the file: its offset and its length in bytes.
 */
public class ChmSection {
	/**
	 * The setters take any value and do not check it against the file.
	 */
	private long offset;
	private long length;

	public long getOffset() {
		return offset;
	}

	public void setOffset(long offset) {
		this.offset = offset;
	}

	public long getLength() {
		return length;
	}

	public void setLength(long length) {
		this.length = length;
	}
}
