package com.lanrobex.office.word.sprm;

import com.lanrobex.compound.LittleEndianOutput;
import com.lanrobex.office.word.binaryio.DocumentStreamReader;

public class WordRecord {

	int value;
	short extra;

	public WordRecord(int value) {
		this.value = value;
	}
	
	public WordRecord(DocumentStreamReader reader) {
		value = reader.readInt();
		extra = reader.readShort();
	}

	public int getValue() {
		return value;
	}
	
	/**
	 * Writes only the low 16 bits of value and a zero word, always 4 bytes; extra is never
	 * written, though the reader consumes 6 bytes.
	 */
	public int write(LittleEndianOutput out) {
		out.writeUnsignedShort(value);
		out.writeUnsignedShort(0);
		return 4;
	}

}
