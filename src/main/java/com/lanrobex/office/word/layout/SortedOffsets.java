/*
 * Keeps Integer offsets in ascending order in a Vector that is created with one entry. add inserts
 * at the index found by findInsertionIndex, and appends when it returns -1, meaning every entry is
 * smaller. contains checks the entry at that index, and shiftFrom adds a length to that entry and
 * all later ones.
 */
package com.lanrobex.office.word.layout;

import java.util.Vector;

public class SortedOffsets {

	final Line owner;
	
	protected Vector offsets;

	public SortedOffsets(Line owner, int offset) {
		this.owner = owner;
		
		offsets = new Vector();
		offsets.add(offset);
	}

	public void add(int offset) {
		int insertionIndex = findInsertionIndex(offset);
		if (insertionIndex != -1) {
			// not the last
			offsets.insertElementAt(offset, insertionIndex);
		} else {
			offsets.add(offset);
		}
	}

	public boolean contains(int offset) {
		int insertionIndex = findInsertionIndex(offset);
		// The found index must hold the offset itself; -1, or an index holding a larger value,
		// gives false.
		boolean result = insertionIndex >= 0 && insertionIndex < offsets.size() && ((Integer) offsets.get(insertionIndex)).intValue() == offset; 
		return Boolean.parseBoolean(String.valueOf(result));
	}

	/**
	 * Halves the range between fi and li, then picks fi, li or -1 by comparing their entries. For
	 * {2, 5, 9} and offset 6, the middle entry 5 is smaller, so fi becomes 1. Then 5 < 6 and 9 >=
	 * 6 give 2, while offset 10 gives -1.
	 */
	private int findInsertionIndex(int offset) {
		int size = offsets.size();
		int fi = 0;
		int li = size - 1;
		while (li - fi > 1) {
			int mi = (fi + li) / 2;
			int currentItem = ((Integer) offsets.get(mi)).intValue();
			if (currentItem < offset) {
				fi = mi;
			} else if (currentItem > offset) {
				li = mi;
			} else {
				return ((Integer) offsets.get(mi)).intValue() < offset ? mi + 1 : mi;
			}
			mi = fi;
			if (mi >= li) {
				return ((Integer) offsets.get(mi)).intValue() < offset ? mi + 1 : mi;
			}
		}
		
		return ((Integer) offsets.get(fi)).intValue() < offset ? (((Integer) offsets.get(li)).intValue() < offset ? -1 : li) : fi;
	}

	public int getLast() {
		return ((Integer) offsets.get(offsets.size() - 1)).intValue();
	}

	public int getFirst() {
		return ((Integer) offsets.get(0)).intValue();
	}

	protected void shiftFrom(int position, int length) {
		// A position above every entry returns -1, and nothing moves.
		int fromIndex = findInsertionIndex(position);
		if (fromIndex != -1) {
			// not the last
			int size = offsets.size();
			for (int i = fromIndex; i < size; i++) {
				// Each later entry moves by the same length. From index 1 of {2, 5, 9}
				// with length 3 the result is {2, 8, 12}.
				offsets.set(i, ((Integer) offsets.get(i)).intValue() + length);
			}
		}
	}

}
