/*
 * Keeps three parallel lists, offsets, sizes and flags, where add appends one entry to each so a
 * single index reads back all three values for that entry.
 */
package com.lanrobex.office.word.binaryio;

import com.lanrobex.collections.IntArrayList;

import java.util.ArrayList;

class RunIndex {

    IntArrayList offsets;
    IntArrayList sizes;
    ArrayList<Boolean> flags;

    public RunIndex() {
        super();
        offsets = new IntArrayList();
        sizes = new IntArrayList();
        flags = new ArrayList<Boolean>();
    }

    public void add(int offset, int size, boolean isRun) {
        offsets.add(offset);
        sizes.add(size);
        flags.add(isRun);
    }

    public boolean getFlag(int index) {
        return flags.get(index);
    }

    public int getSize(int index) {
        return sizes.get(index);
    }

    public int getOffset(int index) {
        return offsets.get(index);
    }

    public int getCount() {
        // The count comes from the flags list, which add keeps the same length as the other two.
        return flags.size();
    }

}
