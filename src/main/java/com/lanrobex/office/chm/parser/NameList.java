/*
 * Content sections read by readNameTable.
 */
package com.lanrobex.office.chm.parser;

public class NameList {
	private int count;
	private StorageEntry[] entries;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
		// setCount replaces any entries with count nulls; readNameTable then swaps in its filled
		// array.
		this.entries = new StorageEntry[count];
	}

	public StorageEntry[] getEntries() {
		return entries;
	}

	public void setEntries(StorageEntry[] entries) {
		this.entries = entries;
	}

}
