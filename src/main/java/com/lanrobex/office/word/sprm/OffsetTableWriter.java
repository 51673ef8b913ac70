package com.lanrobex.office.word.sprm;

import com.lanrobex.common.ByteArrayBuilder;
import com.lanrobex.office.util.ByteUtils;

public class OffsetTableWriter extends Sector {

	int[] offsets = new int[30];

	short[] lengths = new short[29];

	int entryCount;

	int bitCount;

	int usedBits;

	public OffsetTableWriter() {
		resetState();
	}

	public static int capacity() {
		// Free bytes in a 512-byte block once the count byte and the first boundary are taken,
		// minus 19 bytes.
		return 488;
	}

	/**
	 * Adds an entry spanning startOffset to endOffset with the given property
	 * data to the offset table.
	 */
	public void addEntry(int startOffset, int endOffset,
			ByteArrayBuilder sprmData) {
		if (!canAdd(sprmData.getCount())) {
			throw new AssertionError();
		}

		if (entryCount == 0) {
			offsets[entryCount] = startOffset;
		}
		offsets[entryCount + 1] = endOffset;
		int usedSpace = sprmData.getCount() + 1; // +1 for count byte
		boolean padded;
		if ((usedSpace & 1) != 0) {
			usedSpace++; // Even out to 16bit words, align.
			padded = true;
		} else {
			padded = false;
		}
		// Property runs are packed downward from byte 511, the count byte, so each entry lowers
		// bitCount.
		bitCount -= usedSpace;
		// Runs must start on an even byte since the index stores word offsets; the skipped byte is
		// charged to usedBits.
		if ((bitCount & 1)!= 0) {
			bitCount--;
			usedBits++;
		}
		lengths[entryCount] = (short) bitCount;
		int pos = bitCount;
		if (padded == false) {
			// Unpadded runs have odd data length, and the count byte plus data fill whole words,
			// so counting words as (n + 1) / 2 includes the count byte.
			data[pos] = (byte) (((sprmData.getCount()) + 1) / 2);
		} else {
			// Padded runs get a zero marker byte, then a word count of the data alone, matching
			// the reader's zero branch.
			data[bitCount] = 0;
			pos++;
			data[pos] = (byte) (sprmData.getCount() / 2);
		}
		System.arraycopy(sprmData.getBuffer(), 0, data, pos + 1,
				sprmData.getCount());
		entryCount++;
		// The entry's data plus 4 bytes for its offset and 13 for its index entry.
		usedBits += usedSpace + 17;
	}

	/**
	 * Returns if enough space is left in the table to add an entry of the
	 * given length.
	 */
	public boolean canAdd(int length) {
		int usedSpace = length + 1; // +1, count/0 byte
		boolean padded = (usedSpace & 1)!= 0;
		if (padded) {
			usedSpace++; // Even out to 16bit words, align.
		}
		// Adds one byte when the next start would need aligning, mirroring addEntry, and requires
		// room for offset and index entry below 512.
		return ((bitCount - usedSpace) & 1) == 0 ? (usedSpace + usedBits + 13 + 4) < 512 : (usedSpace + usedBits + 13 + 4 + 1) < 512;
	}

	public int size() {
		return entryCount;
	}

	public int getOffset(int i) {
		if (i > entryCount) {
			throw new AssertionError();
		}
		return offsets[i];
	}

	protected void resetState() {
		bitCount = 511;
		entryCount = 0;
		// Starts with the count byte and the leading boundary offset.
		usedBits = 1 + 4;
	}

	public boolean isEmpty() {
		return entryCount == 0;
	}

	@Override
	public void reset() {
		super.reset();
		resetState();
	}

	/**
	 * Writes the entry count, offsets and index entries into the buffer.
	 */
	public void serialize() {
		if (entryCount == 0) {
			throw new AssertionError();
		}

		data[511] = (byte) (entryCount & 0xFF);
		for (int i = 0; i < entryCount + 1; i++) {
			ByteUtils.putInt(data, i * 4, offsets[i]);
		}

		int bitStart = (entryCount + 1) * 4;
		for (int i = 0; i < entryCount; i++) {
			// Stored in 16-bit words, so byte position 480 is written as 240.
			data[bitStart + i * 13] = (byte) ((lengths[i]) / 2 & 0xff);
		}
	}

}
