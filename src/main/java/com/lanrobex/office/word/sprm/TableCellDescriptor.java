package com.lanrobex.office.word.sprm;

import com.lanrobex.compound.LittleEndianOutput;
import com.lanrobex.office.word.binaryio.DocumentStreamReader;

public class TableCellDescriptor {

	int cp;
	short flags;

	short cellSpan;
	int tcCode;

	public TableCellDescriptor(int pos) {
		cp = pos;
		// Default values for a newly built cell descriptor.
		flags = 11;
		cellSpan = 5;
		tcCode = -1;
	}

	public TableCellDescriptor(DocumentStreamReader reader) {
		// Reads a short into flags, an int into cp, another short into cellSpan, then
		// an int into tcCode, in the order written by write().
		flags = reader.readShort();
		cp = reader.readInt();
		cellSpan = reader.readShort();
		tcCode = reader.readInt();
	}

	public static int getSize() {
		// 2 + 4 + 2 + 4 bytes, matching write().
		return 12;
	}

	public int getCp() {
		return cp;
	}
	
	public int write(LittleEndianOutput out) {
		out.writeShort(flags);
		out.writeInt(cp);
		out.writeShort(cellSpan);
		out.writeInt(tcCode);
		return getSize();
	}
}
