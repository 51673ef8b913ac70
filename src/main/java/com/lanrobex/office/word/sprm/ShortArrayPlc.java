/*
 * Pairs a PositionTable's character positions with one 16-bit value per entry. It is either read
 * from a stream, with the count taken from the base table, or built with a fixed capacity and
 * filled by setAt, which appends a position and stores its value at the matching slot. writeTo
 * emits the base table, then every value slot.
 */
package com.lanrobex.office.word.sprm;

import com.lanrobex.compound.LittleEndianOutput;
import com.lanrobex.office.word.binaryio.DocumentStreamReader;

public class ShortArrayPlc extends PositionTable {
	short[] values;
	
	public ShortArrayPlc(int count) {
		values = new short[count];
	}

	public ShortArrayPlc(DocumentStreamReader reader, int offset) {
		super(reader, offset);
		int count = getCount();
		values = new short[count];
		for(int i=0;i<count;i++) {
			values[i] = reader.readShort();
		}
	}

	/**
	 * The slot is chosen by how many positions exist, so an earlier addCp call shifts which slot
	 * receives v.
	 */
	public void setAt(int pos, short v) {
		positions.add(pos);
		if (positions.size() > values.length) {
			throw new AssertionError();
		}
		values[positions.size()-1] = v;
	}

	public void addCp(int pos) {
		positions.add(pos);
	}

	/**
	 * current is kept by PositionTable; this returns the value of the entry just before it.
	 */
	public short getLast() {
		if (current < 1) {
			throw new AssertionError();
		}
		return values[current-1];
	}

	@Override
	public int getEntrySize() {
		return 2;
	}

	@Override
	public int writeTo(LittleEndianOutput out) {
		int size = super.writeTo(out);
		for(int i=0;i<values.length;i++) {
			out.writeShort(values[i]);
		}
		// Counts all values.length slots, including any setAt never filled, which stay 0.
		return size + getEntrySize()*values.length;
	}


}
