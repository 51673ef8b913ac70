package com.lanrobex.office.word.doc.binaryio.records;

import java.util.Arrays;

import com.lanrobex.common.ByteArrayBuilder;
import com.lanrobex.office.word.binaryio.DataStream;

/**
 * A table cell descriptor (TC80) of 20 bytes: flags (the width unit in bits 9 to 11), the
 * preferred width and four BRC80 borders.
 */
public class DataRecord {
	protected short flags;
	protected short width;
	protected byte[] borders = new byte[16];

	public DataRecord() {
	}

	public DataRecord(DataStream data) {
		flags = data.readShort();
		width = data.readShort();
		// Always 16 bytes, four for each of the four borders, so a record is 2 + 2 + 16 = 20
		// bytes.
		data.readInto(borders);
	}

	public void setWidthType(short type) {
		// Bits 9 to 11 are cleared and replaced by the low three bits of type; type 3 gives
		// 0x0600, and the other flag bits are kept.
		flags = (short) ((flags & ~0x0E00) | ((type & 7) << 9));
	}

	public void setWidth(short width) {
		this.width = width;
	}

	public void writeTo(ByteArrayBuilder out) {
		out.writeShort(flags);
		out.writeShort(width);
		out.writeBytes(borders);
	}

	public void reset() {
		flags = 0;
		width = 0;
		Arrays.fill(borders, (byte) 0);
	}
}
