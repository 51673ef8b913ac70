/*
 * Reads a table of int positions, checking fixed header and per-entry marker values as it goes and
 * throwing AssertionError on any mismatch. The header is a 65535 marker, the entry count and a
 * constant 10. getPosition returns one position by index.
 */
package com.lanrobex.office.word.sprm;

import com.lanrobex.office.word.binaryio.DocumentStreamReader;
import com.lanrobex.office.word.binaryio.SeekOrigin;

public class PositionTable3 {
	int[] positions;

	public PositionTable3(DocumentStreamReader reader, int count) {

		int length;
		// The first unsigned short must be 65535, and the real count follows it.
		length = reader.readUnsignedShort();
		if (length != 65535)
			throw new AssertionError();
		if (length == 65535) {
			length = reader.readUnsignedShort();
			// The count is capped at 16380 entries.
			if (length < 0 || length > (16384 - 4))
				throw new AssertionError();
		}
		if (reader.readUnsignedShort() != 10) {
			throw new AssertionError();
		}
		positions = new int[length];

		for (int i = 0; i < length; i++) {
			// Each entry spans 12 bytes: the shorts 0 and 256, then the position and 4 skipped
			// bytes.
			if (reader.readUnsignedShort() != 0) {
				throw new AssertionError();
			}
			if (reader.readUnsignedShort() != 256) {
				throw new AssertionError();
			}
			// Each entry is a 4-byte position followed by 4 bytes that are skipped.
			positions[i] = reader.readInt();
			reader.seek(SeekOrigin.current, 4);
		}
	}

	/**
	 * Out-of-range indexes raise AssertionError, so callers must keep init in 0..length-1.
	 */
	public int getPosition(int init) {
		if (positions == null)
			throw new AssertionError();
		if (init < 0)
			throw new AssertionError();
		if (init >= positions.length)
			throw new AssertionError();
		return (init >= 0 && init < positions.length) ? positions[init] : -1;
	}
}
