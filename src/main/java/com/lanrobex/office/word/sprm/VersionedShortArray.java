/*
 * Holds an array of shorts, sized either by a count read from a stream or by WordVersion, and
 * written back as a short count followed by the values.
 */
package com.lanrobex.office.word.sprm;

import com.lanrobex.compound.LittleEndianOutput;
import com.lanrobex.office.errors.checked.ValidationException;
import com.lanrobex.office.word.binaryio.DocumentStreamReader;
import com.lanrobex.office.word.binary.io.records.WordVersion;
import java.io.Serializable;

public class VersionedShortArray implements Serializable {

	private static final long serialVersionUID = -2677000239337637813L;
	short[] values;

	/**
	 * A negative count is rejected; a count of 0 yields an empty array.
	 */
	public VersionedShortArray(DocumentStreamReader reader) {
		short nItems = reader.readShort();
		if (nItems < 0) {
			throw new ValidationException("Invalid item count");
		}
		values = new short[nItems];
		for (int i = 0; i < nItems; i++) {
			values[i] = reader.readShort();
		}
	}

	/**
	 * word97 gets 0 shorts, word2000 and word2003 get 2, and word2007 gets 8. Any other version
	 * leaves values null, so every later method throws NullPointerException.
	 */
	public VersionedShortArray(WordVersion version) {
		if (version == WordVersion.word97) {
			values = new short[0];
		} else if (version == WordVersion.word2000) {
			values = new short[2];
		} else if (version == WordVersion.word2003) {
			values = new short[2];
		} else if (version == WordVersion.word2007) {
			values = new short[8];
		}

	}

	/**
	 * Returns the number of shorts, not a byte count as size does in the sibling tables.
	 */
	public int size() {
		return values.length;
	}

	public short get(int init) {
		return values[init];
	}

	/**
	 * Needs at least one slot; on word97's empty array it throws ArrayIndexOutOfBoundsException.
	 */
	public void setDefaults() {
		this.values[0] = (short) 0x010C;
	}

	public void set(int init, short val) {
		values[init] = val;
	}

	/**
	 * Writes the short count and then each value, the inverse of the reading constructor.
	 */
	void write(LittleEndianOutput output) {
		output.writeShort((short) values.length);
		for (int i = 0; i < values.length; i++)
			output.writeShort(values[i]);
	}
}
