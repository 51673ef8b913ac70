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
		value = reader.readUnsignedShort();
		extra = reader.readShort();
	}

	public int getValue() {
		return value;
	}
	
	/**
	 * Writes the low 16 bits of value and a zero word, always 4 bytes, as many as the reader
	 * consumes (readUnsignedShort() and readShort() take 2 bytes each); extra is not written.
	 */
	public int write(LittleEndianOutput out) {
		out.writeUnsignedShort(value);
		out.writeUnsignedShort(0);
		return 4;
	}

}
