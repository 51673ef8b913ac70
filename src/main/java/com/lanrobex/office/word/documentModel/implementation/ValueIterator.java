/*
 * Reads two value sets as one list, first and then last, through a cursor naming the set in use
 * and an index within it. Both directions cross between the sets: nextValue moves to last as soon
 * as first is used up, and previousValue returns to first's final item. add, set and remove throw,
 * and every read checks the owner's modCount. Example: first [a, b] and last [c] yield a, b, c,
 * and stepping back then yields c, then b.
 */
package com.lanrobex.office.word.documentModel.implementation;

import com.lanrobex.office.util.FailFastIterator;

import java.io.Serializable;
import java.util.NoSuchElementException;

class ValueIterator extends FailFastIterator implements PositionedListIterator {
    protected SerializableList first;
    protected SerializableList last;
    protected SerializableList cursor;
    protected int index;
    final RunPropertyIndex owner;

    @Override
    public Object next() {
        return this.nextValue();
    }

    @Override
    public Object previous() {
        return this.previousValue();
    }

    public ValueIterator(RunPropertyIndex runPropertyIndex, SerializableList firstSet, SerializableList lastSet) {
        this.owner = runPropertyIndex;
        this.first = firstSet;
        this.last = lastSet;
        // An empty first is skipped, so with both sets empty hasNext is false at once.
        this.cursor = !this.first.isEmpty() ? this.first : this.last;
    }

    @Override
    public void add(Object o) {
        this.addValue((Serializable)o);
    }

    public void addValue(Serializable value) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected int currentModCount() {
        return this.owner.modCount;
    }

    @Override
    public boolean hasNext() {
        this.checkForComodification();
        return this.index < this.cursor.size();
    }

    @Override
    public boolean hasPrevious() {
        this.checkForComodification();
        // Stepping back is possible within the current set, or from last into a non-empty first.
        return this.index > 0 || this.cursor == this.last && !this.first.isEmpty();
    }

    @Override
    public boolean hasSegment() {
        if (!this.hasNext()) {
            throw new NoSuchElementException();
        } else {
            // True while the cursor is on last.
            return this.cursor == this.last;
        }
    }

    public Serializable nextValue() {
        this.checkForComodification();
        if (this.index >= this.cursor.size()) {
            throw new NoSuchElementException();
        } else {
            Serializable result = this.cursor.getItem(this.index);
            ++this.index;
            // Switching right after first's final item makes hasNext report on last rather than on
            // the used-up first.
            if (this.cursor == this.first && this.index == this.first.size()) {
                this.cursor = this.last;
                this.index = 0;
            }

            return result;
        }
    }

    @Override
    public int nextIndex() {
        throw new UnsupportedOperationException();
    }

    public Serializable previousValue() {
        this.checkForComodification();
        Serializable result;
        // At index 0 of last, the step goes to first's final item and leaves the index on it, so a
        // following nextValue returns that same item.
        if (this.index <= 0) {
            if (this.cursor == this.last && !this.first.isEmpty()) {
                this.cursor = this.first;
                this.index = this.first.size() - 1;
                result = this.cursor.getItem(this.index);
            } else {
                throw new NoSuchElementException();
            }
        } else {
            --this.index;
            result = this.cursor.getItem(this.index);
        }

        return result;
    }

    @Override
    public int previousIndex() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void set(Object o) {
        this.setValue((Serializable)o);
    }

    public void setValue(Serializable value) {
        throw new UnsupportedOperationException();
    }
}
