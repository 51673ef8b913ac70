/*
 * Fills a page buffer inherited from Sector. Four-byte file positions grow up from byte 0,
 * one-byte offsets follow them, records grow down from byte 511, and serialize writes the entry
 * count into byte 511. Check canAdd before each addEntry, which throws AssertionError once the
 * page would reach 512 bytes. serialize then writes out the positions and offsets. reset calls
 * Sector's reset and then restores the bookkeeping fields.
 */
package com.lanrobex.office.word.sprm;

import com.lanrobex.common.ByteArrayBuilder;
import org.apache.poi.util.LittleEndian;

public class FormattedDiskPage extends Sector {
	static final boolean DEBUG = false;
	int[] fileChars = new int[102];
	short[] offsets = new short[101];
	int dataStart;
	int count;
	int usedBytes;
	int dataSize;

	public FormattedDiskPage() {
		resetPage();
	}

	/**
	 * Each entry costs 5 bytes: a 4-byte end position and an offset byte. A non-empty record also
	 * costs its length plus 1 for its length prefix, and possibly a pad byte. An empty record gets
	 * offset 0.
	 */
	public void addEntry(int start, int end, ByteArrayBuilder record) {
		if (!canAdd(record.getCount()))
			throw new AssertionError();
		if (count == 0)
			this.fileChars[count] = start;
		this.fileChars[count + 1] = end;
		if (record.getCount() <= 0)
			this.offsets[count] = 0;
		else {
			this.dataStart -= record.getCount() + 1;
			this.dataSize += record.getCount() + 1;
			// Offsets are saved halved in one byte, so a record must start on an even byte. From
			// 511, a 3-byte record gives 511 - 4 = 507, which is padded down to 506; a 4-byte
			// record gives 506 directly.
			if ((dataStart & 1) != 0) {
				this.dataStart -= 1;
				this.usedBytes += 1;
				this.dataSize += 1;
			}
			offsets[count] = (short) dataStart;
			this.data[dataStart] = (byte) record.getCount();
			System.arraycopy(record.getBuffer(), 0, this.data, dataStart + 1, record.getCount());
			this.usedBytes += record.getCount() + 1;
		}
		count++;
		this.usedBytes += 5;
		// Cross-checks that usedBytes equals the 5-byte base, plus 5 per entry, plus the record
		// bytes.
		if (5 + count * 5 + dataSize != usedBytes)
			throw new AssertionError();
		if (5 + count * 5 + dataSize >= 512)
			throw new AssertionError();
	}

	public boolean canAdd(int data_size) {
		int t_space = 0;
		if (data_size != 0) {
			// 字节对齐
			if (((dataStart - (1 + data_size)) & 1) == 0)
				t_space = (usedBytes + (data_size + 5) + 1);
			else
				t_space = (usedBytes + (data_size + 5) + 1 + 1);
		} else
			t_space = (usedBytes + 5);
		return t_space < 512;
	}

	public int getCount() {
		return this.count;
	}

	public int getFileChar(int init) {
		if (init > count)
			throw new AssertionError();
		return this.fileChars[init];
	}

	protected void resetPage() {
		// Byte 511 is kept for the count, so records start below it. The base 5 bytes cover that
		// count byte and the one end position the page holds beyond its entries.
		dataStart = 511;
		count = 0;
		usedBytes = 5;
		dataSize = 0;
	}

	public boolean isEmpty() {
		return count == 0;
	}

	@Override
	public void reset() {
		super.reset();
		resetPage();
	}

	public void serialize() {
		int i;
		if (count == 0)
			throw new AssertionError();
		this.data[511] = (byte) (count & 0xff);

		for (i = 0; i < count + 1; i++)
			LittleEndian.putInt(data, i * 4, fileChars[i]);
		int j = (count + 1) * 4;
		for (i = 0; i < (count); i++) {
			// Example: offset 506 is stored as 253.
			LittleEndian.putByte(data, j + i, (offsets[i] / 2) & 0xff);
		}
	}
}
