package com.lanrobex.office.word.sprm;

import com.lanrobex.common.ArrayUtils;
import com.lanrobex.office.errors.checked.ValidationException;
import com.lanrobex.office.util.ByteUtils;
import com.lanrobex.office.word.binaryio.ByteArrayStream;
import com.lanrobex.office.word.binaryio.DocumentContext;
import com.lanrobex.office.word.binaryio.DocumentStreamReader;
import com.lanrobex.office.word.binaryio.FormatException;
import com.lanrobex.office.word.binaryio.PropertyStore;

/**
 * Reads one 512-byte block holding a count, an array of entry boundaries and a one-byte-per-entry
 * index pointing at length-prefixed property runs stored from the block's end.
 */
public class OffsetTableReader extends Sector {

	int tableSize;

	/**
	 * Holds up to 29 entries, so one more boundary than entries.
	 */
	int[] offsets = new int[30];

	short[] lengths = new short[29]; // These are in 16bit words.

	int entryIndex;

	int currentPos;

	SprmReader decoder;

	DocumentStreamReader reader;

	ByteArrayStream bits = new ByteArrayStream();

	public OffsetTableReader(DocumentContext context, DocumentStreamReader stream) {
		this.decoder = new SprmReader(context);
		this.reader = stream;
	}

	/**
	 * Returns the first offset.
	 */
	public int getFirstOffset() {
		return offsets[0]; // Zeroth is always set.
	}

	/**
	 * Returns the last offset.
	 */
	public int getLastOffset() {
		// Boundary index tableSize is the end of the last entry, valid because load reads
		// tableSize + 1 offsets.
		return offsets[tableSize];
	}

	/**
	 * Returns the offset at the current entry.
	 */
	public int getCurrentOffset() {
		if (entryIndex > tableSize) {
			throw new AssertionError();
		}
		return offsets[entryIndex];
	}

	/**
	 * Decode the current property.
	 * 
	 * @throws FormatException
	 */
	public FormatFlags readEntry() throws FormatException {
		if (entryIndex - 1 > tableSize) {
			throw new AssertionError();
		}
		// Entry n is read when entryIndex is n + 2, for example after seek lands past a boundary;
		// the stored word count times two gives the byte position, so 40 becomes byte 80.
		return decodeAt((short) (lengths[entryIndex - 2] * 2));
	}

	/**
	 * Decodes properties into the store.
	 */
	public void readEntryInto(PropertyStore store) {
		if (entryIndex - 1 > tableSize) {
			throw new AssertionError();
		}
		decodeInto((short) (lengths[entryIndex - 2] * 2), store);
	}

	@Override
	public void load(
			DocumentStreamReader word, int baseOffset) {
		super.load(word, baseOffset);
		// The last byte of the block is the entry count, accepted only in the range 1 to 29.
		tableSize = ByteUtils.getUnsignedByte(data, 511);
		if (tableSize <= 0 || tableSize > 29) {
			throw new ValidationException();
		}
		for (int i = 0; i < (tableSize + 1); i++) {
			offsets[i] = ByteUtils.getInt(data, i * 4);
		}

		int bitStart = (tableSize + 1) * 4;
		for (int i = 0; i < tableSize; i++) {
			// Index entries are 13 bytes apart but only their first byte, a word offset, is read.
			lengths[i] = (short) ByteUtils.getUnsignedByte(data, bitStart + i * 13);
		}

		entryIndex = 1;
	}

	/**
	 * Decodes properties at the given offset.
	 * 
	 * @throws FormatException 
	 */
	private FormatFlags decodeAt(short bitPtr) throws FormatException {
		FormatFlags flags;
		// A zero word offset means the entry has no properties, so null is returned.
		if (bitPtr != 0) {
			// A nonzero first byte counts words including itself, so the run is flagLen * 2 - 1
			// bytes; a zero byte is padding and the real count follows, covering flagLen * 2
			// bytes.
			short flagLen = (short) (data[bitPtr] & 0xFF);
			if (flagLen != 0) {
				checkRange(bitPtr + 1, flagLen * 2 - 1);
				bits.setBuffer(data, bitPtr + 1, flagLen * 2 - 1);
			} else {
				flagLen = (short) (data[bitPtr + 1] & 0xFF);
				checkRange(bitPtr + 2, flagLen * 2);
				bits.setBuffer(data, bitPtr + 2, flagLen * 2);
			}
			flags = decoder.readParagraphProperties(bits, reader);
		} else {
			flags = null;
		}
		return flags;
	}

	/**
	 * Decodes properties at the given offset into store.
	 */
	private void decodeInto(short bitPtr, PropertyStore store) {
		if (bitPtr != 0) {
			short flagLen = (short) (data[bitPtr] & 0xFF);
			if (flagLen != 0) {
				checkRange(bitPtr + 1, flagLen * 2 - 1);
				bits.setBuffer(data, bitPtr + 1, flagLen * 2 - 1);
			} else {
				flagLen = (short) (data[bitPtr + 1] & 0xFF);
				checkRange(bitPtr + 2, flagLen * 2);
				bits.setBuffer(data, bitPtr + 2, flagLen * 2);
			}
			decoder.readTableProperties(bits, reader, store);
		}
	}

	private void checkRange(int start, int length) {
		if (start < 0 || length < 0 || start + length > data.length) {
			throw new ValidationException();
		}
	}

	/**
	 * Seeks the entry pointer to the given absolute offset. If the offset lies
	 * outside the current entry the table is searched; when an entry starts
	 * exactly at the offset the pointer is moved one past it.
	 */
	public void seek(int target) {
		// Either it's before the current entry, or the next one or at the
		// same exact position.
		if (target >= offsets[entryIndex] || target < offsets[entryIndex -1]) {
			// Only offsets[0..tableSize-1] are searched, so a target at or past the last start
			// resolves inside that range.
			int searchIndex = ArrayUtils.lowerBound(offsets, target, 0, tableSize);
			if (offsets[searchIndex] != target) {
				// An exact match moves past the boundary so readEntry's entryIndex - 2 addresses
				// the entry beginning there.
				entryIndex = searchIndex;
			} else {
				// Advance to the next entry. Note that even if the offset is
				// beyond the end of the array it'll remain valid as long as the
				// following getCurrentOffset isn't called.
				entryIndex = searchIndex + 1;
			}
		}
		// Else it's within the current entry.
	}

}
