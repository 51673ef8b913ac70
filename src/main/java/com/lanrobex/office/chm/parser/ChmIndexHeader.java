package com.lanrobex.office.chm.parser;

/**
 * The header at the start of section 0: the size of the file.
 */
public class ChmIndexHeader {
	/**
	 * 0 until setSize is called.
	 */
	private long size;

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}
}
