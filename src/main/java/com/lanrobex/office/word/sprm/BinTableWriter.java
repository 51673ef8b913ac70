/*
 * Collects file offsets and SprmValue entries in parallel, then writes them after a tag byte of 2
 * and an int length: count+1 offsets followed by count entries.
 */
package com.lanrobex.office.word.sprm;

import com.lanrobex.collections.IntArrayList;
import com.lanrobex.compound.LittleEndianOutput;

import java.util.ArrayList;

public class BinTableWriter {
	public IntArrayList offsets;
	public ArrayList pages;
	
	public BinTableWriter() {
		this.offsets = new IntArrayList();
		this.pages = new ArrayList();
		// The leading 0 keeps offsets one longer than pages, which writeTo relies on when it
		// writes count+1 offsets.
		this.offsets.add(0);
	}
	
	public void addEntry(final int offset, final int value) {
		this.offsets.add(offset);
		final SprmValue sprmValue = new SprmValue(value, true);
		this.pages.add(sprmValue);
	}
	
	public int writeTo(final LittleEndianOutput output) {
		output.writeByte((byte) 2);
		final int count = this.pages.size();
		final int length = (count + 1) * 4 + count * SprmValue.getSize();
		output.writeInt(length);
		for (int i = 0; i < count + 1; ++i) {
			output.writeInt(this.offsets.get(i));
		}
		for (int i = 0; i < count; ++i) {
			((SprmValue) this.pages.get(i)).writeTo(output);
		}
		// Adds the tag byte and the length int; with 2 entries, length is 12 plus two entry sizes.
		return length + 5;
	}
}
