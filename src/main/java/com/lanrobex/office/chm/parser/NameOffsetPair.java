/*
 * Couples a name with an integer offset; the name starts null and the offset zero until set.
 */
package com.lanrobex.office.chm.parser;

public class NameOffsetPair {
	private String name;
	private int offset;
	
	public NameOffsetPair() {
		offset = 0;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

}
