/*
 * Steps through the values at one boundary in up to three phases: the filter set's items that the
 * first set lacks, then the first set, then the last set. The filter phase reuses the cursor and
 * index fields inherited from ValueIterator, and nextValue moves the cursor from phase to phase.
 * hasNextSegment and hasPreviousSegment report the phase around the current item, and both check
 * the owner's modCount before reading.
 */
package com.lanrobex.office.word.documentModel.implementation;

import java.io.Serializable;
import java.util.NoSuchElementException;

// 先返回filterset中不在左侧列表里的值，其次才是两边的属性。
class FilteredValueIterator extends ValueIterator implements SegmentIterator {
    private SerializableList filterSet;
    final RunPropertyIndex owner3;

    @Override
    public Object next() {
        return this.nextValue();
    }

    public FilteredValueIterator(RunPropertyIndex runPropertyIndex, SerializableList filter, SerializableList left, SerializableList right) {
        super(runPropertyIndex, left, right);
        this.owner3 = runPropertyIndex;
        // Lists are compared by identity. When the filter is the first set itself, every filter
        // item would be skipped, so the filter phase is dropped and filterSet stays null.
        if (filter != left) {
            this.filterSet = filter;
            int start = this.nextMatchingIndex(0);
            // When every filter item is already in first, start equals the filter size and the
            // cursor chosen by ValueIterator's constructor is kept.
            if (start < this.filterSet.size()) {
                super.cursor = this.filterSet;
                super.index = start;
            }
        } else {
            this.filterSet = null;
        }

    }

    /**
     * Returns the first index at or after index whose filter item is absent from first, or the
     * filter size if there is none, or -1 without a filter; example: filter [a, b, c], first [b]
     * and index 1 give 2.
     */
    private int nextMatchingIndex(int index) {
        if (this.filterSet != null) {
            while(index < this.filterSet.size() && super.first.containsItem(this.filterSet.getItem(index))) {
                ++index;
            }
        } else {
            index = -1;
        }

        return index;
    }

    @Override
    public boolean hasNextSegment() {
        this.checkForComodification();
        if (super.index >= super.cursor.size()) {
            throw new NoSuchElementException();
        } else {
            // True while the current item comes from the filter phase or from the last set.
            return super.cursor != super.first;
        }
    }

    @Override
    public boolean hasPreviousSegment() {
        boolean result = false;
        this.checkForComodification();
        if (super.index >= super.cursor.size()) {
            throw new NoSuchElementException();
        } else {
            // True on the last set, or on the first set when the current item is not in the filter
            // set; stays false during the filter phase.
            if (super.cursor != super.first) {
                if (super.cursor == super.last) {
                    result = true;
                }
            } else {
                Serializable value = super.first.getItem(super.index);
                if (this.filterSet != null && !this.filterSet.containsItem(value)) {
                    result = true;
                }
            }

            return result;
        }
    }

    @Override
    public Serializable nextValue() {
        Serializable value = super.nextValue();
        // After each filter item, items already in first are skipped; once the filter is used up
        // the cursor moves to first, or to last when first is empty.
        if (super.cursor == this.filterSet) {
            super.index = this.nextMatchingIndex(super.index);
            if (super.index == this.filterSet.size()) {
                super.cursor = !super.first.isEmpty() ? super.first : super.last;
                super.index = 0;
            }
        }

        return value;
    }
}
