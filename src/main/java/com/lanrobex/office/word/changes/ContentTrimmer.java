/*
 * Cuts a run of units, given by a start offset and a length, out of a LayoutChangeTracker's box
 * tree. Child boxes it fully covers are removed, partly covered ones are trimmed recursively, and
 * a leaf is shortened in place.
 */
package com.lanrobex.office.word.changes;

import com.lanrobex.office.word.layout.Box2;
import com.lanrobex.office.word.layout.BoxIterator;
import com.lanrobex.office.word.layout.LeafBox;

public class ContentTrimmer {
	private LayoutChangeTracker target;
	/**
	 * Reset by trimRange, then set only when a whole child box is removed; shortening a leaf
	 * leaves it false.
	 */
	public boolean modified;
	
	private final void trimContent(Box2 box, int offset, int length) {
		BoxIterator iter = box.iterator(offset);
		if (iter == null || !iter.hasNext()) {
			if (box instanceof LeafBox) {
				if (offset + length <= box.getLength()) {
					int len = box.getLength() - length;
					((LeafBox) box).setLength(len);
				}
			}
			return;
		}
		Box2 cb = (Box2) iter.next();
		int elo = offset - iter.getOffset();

		int bl = cb.getLength();
		// With children of lengths 5, 3, 4, offset 2 and length 8: 3 units leave the first child,
		// the second is removed, and 2 leave the start of the third.
		int l = (bl - elo > length) ? length : (bl - elo);
		if (elo > 0) {
			trimContent(cb, elo, l);
			iter.adjustLength(-l);
			if (!iter.hasNext())
				return;
			cb = (Box2) iter.next();
			bl = cb.getLength();
			length -= l;
		}
		while (bl <= length) {
			iter.remove();
			modified = true;
			length -= bl;
			if (!iter.hasNext()) {
				return;
			}
			cb = (Box2) iter.next();
			bl = cb.getLength();
		}

		if (length > 0) {
			trimContent(cb, 0, length);
			iter.adjustLength(-length);
		}
	}
	
	public void trimRange(LayoutChangeTracker table, int eloffset, int length) {
		this.target = table;
		synchronized (target) {
			modified = false;
			trimContent(target.root, eloffset, length);
			target = null;
		}
	}
	
}
