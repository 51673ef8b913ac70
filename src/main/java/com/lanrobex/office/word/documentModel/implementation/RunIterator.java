/*
 * Walks positions from start up to end one step at a time. Each step runs from the current
 * position to the next boundary in either tree, as getRunSpan reports. Each step yields a
 * FilteredValueIterator whose filter is the run set just before the step, so values that ended
 * there come first. The iterator is read-only and checks the owner's modCount on each call.
 */
package com.lanrobex.office.word.documentModel.implementation;

import com.lanrobex.office.util.FailFastIterator;

import java.util.NoSuchElementException;

// 注意，请不要对RunIterator迭代出的结果进行操作，比如使用set和add
class RunIterator extends FailFastIterator implements IndexedIterator {
    final RunPropertyIndex owner;
    private int current;
    private final int end;

    @Override
    public Object next() {
        return this.nextRun();
    }

    public RunIterator(RunPropertyIndex runPropertyIndex, int start, int end) {
        this.owner = runPropertyIndex;
        // A negative start, or an end before start, sets both fields to -1, so hasNext is false
        // from the outset.
        if (start >= 0 && end >= start) {
            this.current = start;
            this.end = end;
        } else {
            this.end = this.current = -1;
        }

    }

    @Override
    protected int currentModCount() {
        return this.owner.modCount;
    }

    @Override
    public int currentIndex() {
        this.checkForComodification();
        if (!this.hasNext()) {
            throw new NoSuchElementException();
        } else {
            return this.current;
        }
    }

    @Override
    public boolean hasNext() {
        this.checkForComodification();
        return this.current < this.end;
    }

    public SegmentIterator nextRun() {
        this.checkForComodification();
        if (!this.hasNext()) {
            throw new NoSuchElementException();
        } else {
            SerializableList left = this.owner.runSetAt(this.current);
            SerializableList right = this.owner.optionalTree != null && this.owner.optionalTree.nextPosition(this.current) == this.current ? (SerializableList)this.owner.optionalTree.get(this.current) : RunPropertyIndex.nonEmptyRight();
            // At position 0 the shared empty set is used as the earlier run set.
            SerializableList outer =  (this.current <= 0) ? RunPropertyIndex.nonEmptyLeft() : this.owner.runSetAt(this.current - 1);
            int runSpan = this.owner.getRunSpan(this.current);
            // A negative span means no boundary lies ahead in either tree, so the walk jumps to
            // end.
            if (runSpan < 0) {
                this.current = this.end;
            } else {
                this.current += runSpan;
            }

            return new FilteredValueIterator(this.owner, outer, left, right);
        }
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }
}
