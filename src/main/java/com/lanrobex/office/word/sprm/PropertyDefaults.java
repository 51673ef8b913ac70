/*
 * Holds a fixed table of 22 ints, stored in a stream as a short count of 22 followed by the ints.
 * It can be read from a stream, filled with defaults, edited by index through get and set, and
 * written back; size reports the number of bytes write will emit.
 */
package com.lanrobex.office.word.sprm;

import com.lanrobex.compound.LittleEndianOutput;
import com.lanrobex.office.word.binaryio.DocumentStreamReader;
import java.io.Serializable;

public class PropertyDefaults implements Serializable {

	private static final long serialVersionUID = -2863234902893094133L;
	static final boolean DEBUG = false;

	public static final int INDEX_0 = 0;
	public static final int INDEX_7 = 7;
	public static final int INDEX_8 = 8;
	public static final int INDEX_4 = 4;
	public static final int INDEX_5 = 5;
	public static final int INDEX_10 = 10;
	public static final int INDEX_6 = 6;
	public static final int INDEX_3 = 3;
	public static final int INDEX_9 = 9;
	public static final int INDEX_13 = 13;
	public static final int INDEX_19 = 19;
	public static final int INDEX_16 = 16;
	public static final int INDEX_20 = 20;
	public static final int INDEX_21 = 21;
	public static final int INDEX_12 = 12;
	public static final int INDEX_11 = 11;
	public static final int INDEX_17 = 17;
	public static final int INDEX_14 = 14;
	public static final int INDEX_18 = 18;
	public static final int INDEX_15 = 15;
	public static final int INDEX_1 = 1;
	public static final int INDEX_2 = 2;

	/**
	 * Exactly 22 slots. read fills all of them, and the INDEX_n constants, each equal to n, cover
	 * 0-21.
	 */
	int[] values = new int[22];

	public int get(int init) {
		return values[init];
	}

	/**
	 * Sets only slots 1, 2, 11, 14 and 17; the rest keep their current values.
	 */
	public void setDefaults() {
		this.values[1] = 0x13A13;
		this.values[2] = 0x13A13;
		this.values[11] = 0xFFFFF;
		this.values[14] = 0xFFFFF;
		this.values[17] = 0xFFFFF;
	}

	/**
	 * Any count other than 22 raises AssertionError; the loop then reads a fixed 22 ints.
	 */
	public void read(DocumentStreamReader reader) {
		short nItems = reader.readShort();
		if (nItems != 22)
			throw new AssertionError();

		for (int i = 0; i < 22; i++) {
			values[i] = reader.readInt();
		}
	}

	/**
	 * No range check beyond the array's own; an index outside 0-21 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void set(int init, int val) {
		values[init] = val;
	}

	/**
	 * 2 count bytes plus 22 × 4 = 90.
	 */
	int size() {
		return values.length * 4 + 2;
	}

	void write(LittleEndianOutput output) {
		output.writeShort((short) values.length);
		for (int i = 0; i < values.length; i++)
			output.writeInt(values[i]);
	}
}
