/*
 * Reads a text piece container. While the tag byte is the continue marker, it reads a 16-bit
 * length and seeks past that many bytes. It then requires the end marker and hands the reader to
 * PageBinTable for the pieces that follow. The no-argument constructor starts with an empty
 * PageBinTable, and write emits only the end marker byte.
 */
package com.lanrobex.office.word.sprm;

import com.lanrobex.office.errors.checked.ValidationException;
import com.lanrobex.office.word.binaryio.DocumentStreamReader;
import com.lanrobex.office.word.binaryio.SeekOrigin;

public class Clx {

	private static final byte TYPE_CONTINUE = 0x01;
	private static final byte TYPE_END = 0x02;

	protected PageBinTable pieces;

	public Clx() {
		super();
		pieces = new PageBinTable();
	}

	public Clx(DocumentStreamReader reader) {
		super();
		byte clxt = reader.readByte();
		while (clxt == TYPE_CONTINUE) {
			short cpklx = reader.readShort();
			reader.seek(SeekOrigin.current, cpklx);
			clxt = reader.readByte();
		}
		// Any other tag, such as 0x00 or 0x03, ends the loop and is rejected here.
		if (clxt != TYPE_END) {
			throw new ValidationException("The text piece table is corrupted");
		}
		pieces = new PageBinTable(reader);
	}

	public PageBinTable getPieces() {
		return pieces;
	}

	public void write(DocumentStreamReader reader, DocumentStreamReader writer) {
		writer.writeByte(TYPE_END);
	}
}
