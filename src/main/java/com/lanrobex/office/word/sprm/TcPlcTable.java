/*
 * Holds character positions paired with TableCellDescriptor items, read from a stream or built in
 * memory. The no-argument constructor seeds a first position of 0, after which each append adds
 * one boundary and one descriptor, keeping positions one longer than items; setLastCp then moves
 * the final boundary.
 */
package com.lanrobex.office.word.sprm;

import com.lanrobex.compound.LittleEndianOutput;
import com.lanrobex.office.word.binaryio.DocumentStreamReader;
import com.lanrobex.office.word.binaryio.FormatException;

public class TcPlcTable extends ItemTable {
	

	@Override
	protected int writeItem(LittleEndianOutput i, Object o) {
		return writeTc(i, (TableCellDescriptor) o);
	}

	@Override
	protected Object readItem(DocumentStreamReader reader) {
		return readTc(reader);
	}

	public TcPlcTable() {
		positions.add(0);
	}

	public TcPlcTable(DocumentStreamReader reader, int offset) throws FormatException {
		super(reader, offset);
	}

	/**
	 * end becomes the next boundary; cp only seeds the new descriptor, whose other fields take
	 * fixed defaults.
	 */
	public void append(int end, int cp) {
		positions.add(end);
		
		TableCellDescriptor tc = new TableCellDescriptor(cp);
		items.add(tc);
	}

	public void setLastCp(int end) {
		// Needs at least one position, which the no-argument constructor provides.
		positions.set(positions.size()-1, end);
	}

	@Override
	public int getEntrySize() {
		return TableCellDescriptor.getSize();
	}

	protected synchronized  TableCellDescriptor readTc(DocumentStreamReader reader) {
		return new TableCellDescriptor(reader);
	}
	
	protected synchronized  int writeTc(LittleEndianOutput i, TableCellDescriptor tc) {
		return tc.write(i);
	}
}
