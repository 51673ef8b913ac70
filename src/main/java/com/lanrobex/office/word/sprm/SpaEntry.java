package com.lanrobex.office.word.sprm;

import com.lanrobex.compound.LittleEndianOutput;
import com.lanrobex.office.word.binaryio.DocumentStreamReader;

/**
 * A shape anchor (SPA) of the shape tables, kept as its 26 bytes: shape id, bounds, flags and
 * text box count.
 */
public class SpaEntry {
	private static final int SIZE = 26;
	private byte[] data = new byte[SIZE];

	public SpaEntry(DocumentStreamReader reader) {
		// The bytes are kept unparsed, so write gives back exactly what was read.
		reader.readInto(data);
	}

	public static int getSize() {
		return SIZE;
	}

	public int write(LittleEndianOutput output) {
		output.writeBytes(data);
		// Returns the count of bytes written, always the fixed size.
		return SIZE;
	}
}
