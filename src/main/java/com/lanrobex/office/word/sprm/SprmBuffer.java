/*
 * Packs encoded sprm records into the sector's data array, each prefixed by a 2-byte length,
 * remembering the offset and character position of each. Callers check fits before appendRecord,
 * which asserts it; flushTo then hands every pair, with the offset shifted by the sector's
 * position, to a TcPlcTable, and reset clears it for reuse.
 */
package com.lanrobex.office.word.sprm;

import com.lanrobex.collections.IntArrayList;
import com.lanrobex.common.ByteArrayBuilder;
import com.lanrobex.office.util.ByteUtils;

public class SprmBuffer extends Sector {

	int used;
	IntArrayList offsets = new IntArrayList();
	IntArrayList cps = new IntArrayList();
	
	public SprmBuffer() {
	}

	public void appendRecord(int cp, ByteArrayBuilder currentRecord) {
		if (!fits(currentRecord.getCount())) {
			throw new AssertionError();
		}
		int offset = used;
		ByteUtils.putShort(data, used, (short) currentRecord.getCount());
		used += 2;
		System.arraycopy(currentRecord.getBuffer(), 0, data, used, currentRecord.getCount());
		used += currentRecord.getCount();
		offsets.add(offset);
		cps.add(cp);
	}

	public boolean fits(int length) {
		// The extra 2 is the length prefix; with 500 bytes used, a 10-byte record fits exactly
		// (512) but an 11-byte one does not.
		return used + length + 2 <= 512;
	}

	public boolean isEmpty() {
		return used == 0;
	}
	
	@Override
	public void reset() {
		super.reset();
		used = 0;
		offsets.reset();
		cps.reset();
	}

	public void flushTo(TcPlcTable tcPlc, int offset) {
		if (cps.size() != offsets.size()) {
			throw new AssertionError();
		}
		for(int i=0;i<offsets.size();i++) {
			// Offsets are relative to the start of this buffer, so adding offset places them at
			// the sector's position; the cp goes first, as append's first argument.
			tcPlc.append(cps.get(i), offsets.get(i) + offset);
		}
	}
}
