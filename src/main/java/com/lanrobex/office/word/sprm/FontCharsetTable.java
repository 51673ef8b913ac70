/*
 * Holds a fixed table of 14 shorts, read from and written to a stream as a short count followed by
 * the values. setDefaults fills a few slots for a new table, and get reads one slot by index.
 */
package com.lanrobex.office.word.sprm;

import com.lanrobex.compound.LittleEndianOutput;
import com.lanrobex.office.word.binaryio.DocumentStreamReader;
import java.io.Serializable;

public class FontCharsetTable implements Serializable {

	private static final long serialVersionUID = -7154564168574361508L;

	/**
	 * The length stays 14: read rejects any other count, and write emits entries.length as the
	 * count.
	 */
	short[] entries = new short[14];

	public static final int INDEX_13 = 13;
	public static final int INDEX_0 = 0;
	public static final int INDEX_2 = 2;
	public static final int INDEX_1 = 1;
	public static final int INDEX_3 = 3;
	static final int INDEX_32 = 32;

	public short get(int init) {
		return entries[init];
	}

	/**
	 * Only slots 0-3 and 13 are filled; slots 4-12 keep their current values.
	 */
	public void setDefaults() {
		this.entries[0] = (short) 0x6A62;
		this.entries[1] = (short) 0x6A62;
		this.entries[2] = (short) 0x5071;
		this.entries[3] = (short) 0x5071;
		this.entries[13] = (short) 0x0409;
	}

	/**
	 * A count other than 14 raises AssertionError rather than ValidationException, since the array
	 * has room for exactly 14.
	 */
	public void read(DocumentStreamReader reader) {
		short nItems = reader.readShort();
		if (nItems != 14)
			throw new AssertionError();
		for (int i = 0; i < nItems; i++) {
			entries[i] = reader.readShort();
		}
	}

	/**
	 * Byte size that write emits: 2 for the count plus 14 × 2 = 30.
	 */
	int size() {
		return entries.length * 2 + 2;
	}

	void write(LittleEndianOutput output) {
		output.writeShort((short) entries.length);
		for (int i = 0; i < entries.length; i++)
			output.writeShort(entries[i]);
	}
}
