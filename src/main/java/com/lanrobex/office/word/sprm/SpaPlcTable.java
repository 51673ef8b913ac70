/*
 * Reads and writes a table of character positions paired with SpaEntry records, with ItemTable
 * calling readItem or writeItem once per entry. getEntrySize reports SpaEntry.getSize as the
 * per-item size.
 */
package com.lanrobex.office.word.sprm;

import com.lanrobex.compound.LittleEndianOutput;
import com.lanrobex.office.word.binaryio.DocumentStreamReader;
import com.lanrobex.office.word.binaryio.FormatException;
import java.util.Arrays;

/**
 * A PLC table of SPA entries, keyed by character position.
 */
public class SpaPlcTable extends ItemTable {
	
	@Override
	protected int writeItem(LittleEndianOutput i, Object o) {
		// The cast throws ClassCastException if anything other than a SpaEntry was stored in
		// items.
		return writeSpaEntry(i, (SpaEntry) o);
	}

	@Override
	protected Object readItem(DocumentStreamReader reader) {
		return readSpaEntry(reader);
	}


	public SpaPlcTable(DocumentStreamReader reader, int offset) throws FormatException {
		super(reader, offset);
	}

	@Override
	public int getEntrySize() {
		return SpaEntry.getSize();
	}
	
	protected synchronized  SpaEntry readSpaEntry(DocumentStreamReader reader) {
		return new SpaEntry(reader);
	}
	
	protected synchronized  int writeSpaEntry(LittleEndianOutput i, SpaEntry entry) {
		return entry.write(i);
	}

	@Override
	public String toString() {
		// Debug text listing the positions and then each entry's own toString.
		return "CPs: " + positions.toString() + "\n SPAs: "+ Arrays.toString(items.toArray());
	}
}
