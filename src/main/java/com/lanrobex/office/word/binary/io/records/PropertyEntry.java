package com.lanrobex.office.word.binary.io.records;

import java.io.Serializable;

import com.lanrobex.compound.LittleEndianOutput;
import com.lanrobex.office.word.binaryio.DocumentStreamReader;
import com.lanrobex.office.word.binaryio.FormatException;

/**
 * The document properties (DOP) of a binary document, kept as the bytes read and written back at
 * the size the target version uses; a new one holds the defaults (default tab stop 720 twips).
 */
public class PropertyEntry implements Serializable {
	private static final long serialVersionUID = 1L;
	private static final int[] SIZES = { 500, 500, 544, 594, 616, 674 };
	private byte[] data;

	public PropertyEntry() {
		// The buffer always has the largest size, so writeTo can write any version's size from it;
		// bytes past what was read stay zero.
		data = new byte[SIZES[SIZES.length - 1]];
		// 720 is 0x02D0, stored low byte first.
		data[10] = (byte) 0xD0;		// dxaTab = 720
		data[11] = 0x02;
	}

	public PropertyEntry(DocumentStreamReader reader, WordVersion version) throws FormatException {
		data = new byte[SIZES[SIZES.length - 1]];
		// SIZES is indexed by ordinal, so unknown reads 500 bytes.
		reader.read(data, SIZES[version.ordinal()]);
	}

	public int writeTo(LittleEndianOutput output, WordVersion version) {
		int size = SIZES[version.ordinal()];
		output.writeBytes(data, 0, size);
		return size;
	}
}
