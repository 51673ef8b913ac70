/*
 * Holds entries cut out of a RunPropertyIndex by captureRange, so the deletion can be undone by
 * applyTo or repeated by restoreTo. values and offsets run in step: the first oldCount pairs come
 * from the optional tree and the rest from the primary tree.
 */
package com.lanrobex.office.word.documentModel.implementation;

import com.lanrobex.collections.IntArrayList;
import com.lanrobex.office.word.documentModel.elementstree.ElementTreeApi;
import com.lanrobex.office.word.documentModel.elementstree.ElementTreeListIterator;

import java.io.Serializable;
import java.util.ArrayList;

// 保存被删除区间内的条目及其位置，用于之后写回。
public class RangeSnapshot implements Serializable {
    int length;
    int start;
    /**
     * Split point in values and offsets: optional-tree entries come before it and primary-tree
     * entries from it on.
     */
    int oldCount;
    IntArrayList offsets = new IntArrayList();
    ArrayList values = new ArrayList();
    private static final long serialVersionUID = 3201168036614433341L;

    RangeSnapshot() {
    }

    /**
     * Keeps start, length and oldCount.
     */
    public void clear() {
        this.offsets.clear();
        this.values.clear();
    }

    /**
     * Repeats the deletion through deleteRange, the same step that captureRange ends with.
     */
    public void restoreTo(RunPropertyIndex props) {
        props.deleteRange(this.start, this.length);
    }

    /**
     * Appends each entry whose position lies in [start, end), stopping at the first entry at or
     * past end.
     */
    final void captureFrom(ElementTreeApi tree, int start, int end) {
        ElementTreeListIterator iterator = tree.listIterator(start);

        while (iterator.hasNext()) {
            int position = iterator.position();
            if (position >= end) {
                break;
            }

            this.values.add(iterator.next());
            this.offsets.add(position);
        }

    }

    public void applyTo(RunPropertyIndex props) {
        int idx;
        // Drops the point entry at start, as unsetRange does with the same call, reopens the range
        // and reinserts the saved point entries at their offsets.
        if (props.optionalTree != null) {
            props.optionalTree.removeGap(this.start, this.start + 1);
            props.optionalTree.setPosition(this.start, this.length);

            for (idx = 0; idx < this.oldCount; ++idx) {
                props.optionalTree.insert(this.values.get(idx), this.offsets.get(idx));
            }
        } else if (this.oldCount != 0) {
            return;
        }

        props.primaryTree.setPosition(this.start, this.length);

        for (idx = this.oldCount; idx < this.values.size(); ++idx) {
            props.primaryTree.insert(this.values.get(idx), this.offsets.get(idx));
        }

        // If the run before start reaches into the restored range, it is split at start - 1. A
        // boundary at start - 1 is then removed when the run before equals the first restored set.
        if (this.start > 0 && this.oldCount < this.values.size()) {
            if (props.primaryTree.nextPosition(this.start - 1) >= this.start) {
                SerializableList values = props.runSetAt(this.start + this.length);
                props.primaryTree.insert(values.copy(), this.start - 1);
            }

            SerializableList previous = (SerializableList)props.primaryTree.get(this.start - 1);
            if (previous.equals(this.values.get(this.oldCount))) {
                props.primaryTree.removeGap(this.start - 1, this.start);
            }

        }
    }
}
