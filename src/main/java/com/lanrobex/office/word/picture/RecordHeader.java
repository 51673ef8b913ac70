/*
 * Reads an eight-byte record header at an absolute position: an unsigned short kept as version, an
 * unsigned short record type and an int body length, and reports eight bytes consumed.
 */
package com.lanrobex.office.word.picture;

import com.lanrobex.office.word.binaryio.DataStream;
import com.lanrobex.office.word.binaryio.SeekOrigin;

class RecordHeader {
	int version;
	int recordType;
	int length;

	public RecordHeader() {
	}

	public int readFrom(DataStream in, int start) {
		int offset = 0;

		in.seek(SeekOrigin.begin, start + offset);
		this.version = in.readUnsignedShort();
		offset += 4;
		this.recordType = in.readUnsignedShort();
		this.length = in.readInt();
		return offset + 4;
	}
}
