/*
 * One directory record decoded by readDirectory: name, section number, offset within that section
 * and byte length. readFile uses the section number to index the NameList entries.
 */
package com.lanrobex.office.chm.parser;

/**
 * <p>file入口
 * 
 *
 */
public class FileEntry {
	private String name = null;
	private int section = 0;
	private int offset = 0;
	private int length = 0;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getSection() {
		return section;
	}
	public void setSection(int section) {
		this.section = section;
	}
	public int getOffset() {
		return offset;
	}
	public void setOffset(int offset) {
		this.offset = offset;
	}
	public int getLength() {
		return length;
	}
	public void setLength(int length) {
		this.length = length;
	}
}
