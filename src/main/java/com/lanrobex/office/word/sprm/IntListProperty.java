/*
 * Adds one int per entry to the positions inherited from PositionTable, kept in values and written
 * after the positions at four bytes each.
 */
package com.lanrobex.office.word.sprm;

import com.lanrobex.compound.LittleEndianOutput;
import com.lanrobex.office.word.binaryio.DocumentStreamReader;
import com.lanrobex.collections.IntArrayList;

public class IntListProperty extends PositionTable {

	IntArrayList values = new IntArrayList();

	public IntListProperty() {

	}

	public IntListProperty(DocumentStreamReader reader, int dataOffset) {
		super(reader, dataOffset);
		for (int i = 0; i < getCount(); i++) {
			values.add(reader.readInt());
		}
	}

	public void addValue(int value) {
		values.add(value);
	}

	/**
	 * Returns the value of entry current - 1, so it fails when current is below 1.
	 */
	public int getLastValue() {
		if (current < 1) {
			throw new AssertionError();
		}
		return values.get(current - 1);
	}

	public int getValue(int cr) {
		return values.get(cr);
	}

	@Override
	public int getEntrySize() {
		return 4;
	}

	public void setValue(int cr, int value) {
		if (cr >= values.size()) {
			throw new AssertionError();
		}
		values.set(cr, value);
	}

	@Override
	public int writeTo(LittleEndianOutput writer) {
		// There must be exactly one fewer value than positions; for example, 3 positions need 2
		// values, which add 8 to the returned offset.
		if (values.size() != positions.size() - 1) {
			throw new AssertionError();
		}
		int offset = super.writeTo(writer);

		for (int i = 0; i < values.size(); i++) {
			writer.writeInt(values.get(i));
		}
		return offset + values.size() * 4;
	}

}
