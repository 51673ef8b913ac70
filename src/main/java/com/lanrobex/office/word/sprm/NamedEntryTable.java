/*
 * ItemTable whose items are TextRange records of a fixed 30 bytes; readEntry and writeEntry handle
 * the byte layout behind the base class's readItem and writeItem hooks. Lookups scan linearly,
 * either by base-class position or by each range's end.
 */
package com.lanrobex.office.word.sprm;

import com.lanrobex.compound.LittleEndianOutput;
import com.lanrobex.office.word.binaryio.DocumentStreamReader;
import com.lanrobex.office.word.binaryio.FormatException;
import com.lanrobex.office.word.binaryio.SeekOrigin;

public class NamedEntryTable extends ItemTable {
	public NamedEntryTable() {
	}

	public NamedEntryTable(DocumentStreamReader reader, int cbLen)
			throws FormatException {
		super(reader, cbLen);
	}

	/**
	 * Returns the first i whose position equals cp, or -1 if none does; with duplicates, the
	 * lowest index wins.
	 */
	public int findIndex(int cp) {
		for (int i = 0; i < getCount(); i++) {
			if (getPosition(i) == cp)
				return i;
		}
		return -1;
	}

	/**
	 * Same scan keyed on each item's end, returning the first match or -1.
	 */
	public int findIndexByValue(int v) {
		for (int i = 0; i < items.size(); i++) {
			if (((TextRange) items.get(i)).end == v) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getEntrySize() {
		return 30;
	}

	@Override
	protected int writeItem(LittleEndianOutput output, Object item) {
		return writeEntry(output, (TextRange) item);
	}

	@Override
	protected Object readItem(DocumentStreamReader reader) throws FormatException {
		return readEntry(reader);
	}

	/**
	 * Layout is a 2-byte length, nine 2-byte chars, a 2-byte start, 4 skipped bytes and a 4-byte
	 * end: 2 + 18 + 2 + 4 + 4 = 30. All nine chars are read so the stream stays aligned. A length
	 * of 12 still keeps only 9 chars, and a length of 3 keeps the first 3.
	 */
	protected synchronized TextRange readEntry(DocumentStreamReader reader) throws FormatException {
		TextRange t = new TextRange();
		int cb = reader.readUnsignedShort();
		char[] c = new char[9];
		for (int i = 0; i < c.length; i++)
			c[i] = reader.readChar();
		t.text = new String(c, 0, Math.min(cb, 9));

		t.start = reader.readUnsignedShort();

		reader.seek(SeekOrigin.current, 4L);
		// After the skip, end is read as a 4-byte int.
		t.end = reader.readInt();
		return t;
	}

	protected synchronized int writeEntry(LittleEndianOutput output, TextRange t) {
		output.writeUnsignedShort(Math.min(t.text.length(), 9));
		for (int i = 0; i < 9; i++) {
			if (i >= t.text.length())
				output.writeChar('\0');
			else
				output.writeChar(t.text.charAt(i));
		}
		// These three zero shorts fill the start field and the 4 skipped bytes, so start is
		// written back as 0.
		output.writeUnsignedShort(0);
		output.writeUnsignedShort(0);
		output.writeUnsignedShort(0);
		output.writeInt(t.end);
		return getEntrySize();
	}
}
