/*
 * Wraps the base position that CHMViewer adds to entry offsets.
 */
package com.lanrobex.office.chm.parser;

/**
 * 文档偏移量
 * 
 *
 */
public class ChmOffset {
	private long value;

	public long getValue() {
		return value;
	}

	public void setValue(long value) {
		this.value = value;
	}
}
