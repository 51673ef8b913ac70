/*
 * One content section from the NameList. index is the offset of its Content entry, and compressed
 * is set for MSCompressed. data and length cache the decompressed bytes, which readFile reuses
 * only while length is above 0.
 */
package com.lanrobex.office.chm.parser;

public class StorageEntry {
	private String name;
	private int index;
	private boolean compressed;
	private int length;
	private byte[] data;

	public String getName() {
		return name;
	}
	public void setName(String nameC) {
		this.name = nameC;
	}
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public boolean isCompressed() {
		return compressed;
	}
	public void setCompressed(boolean compressed) {
		this.compressed = compressed;
	}
	public int getLength() {
		return length;
	}
	public void setLength(int length) {
		this.length = length;
	}
	public byte[] getData() {
		return data;
	}
	public void setData(byte[] data) {
		this.data = data;
	}
}
