/*
 * Stores which values cover which text positions. primaryTree keeps one SerializableList per run
 * of positions. The optional tree, when created, keeps sets attached to single positions for
 * zero-length values. Edits split a run before changing part of it and remove boundaries between
 * neighbouring runs whose sets have become equal. PropertyChange and ReversePropertyChange call
 * setRangeValue and unsetRange for undo and redo, captureRange and RangeSnapshot save and restore
 * deleted ranges, and getRuns, findFirstRun and findValueBounds turn entries back into spans.
 * setRangeValue, appendValue, removeValue, deleteRange and insertGap raise modCount, which
 * ValueIterator and RunIterator check.
 */
package com.lanrobex.office.word.documentModel.implementation;

import com.lanrobex.collections.IntArrayList;
import com.lanrobex.office.word.documentModel.elementstree.ElementTreeApi;
import com.lanrobex.office.word.documentModel.elementstree.ElementTreeListIterator;
import com.lanrobex.office.word.documentModel.elementstree.ElementsTree;
import com.lanrobex.office.word.render.geometry.IntRange;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class RunPropertyIndex implements Serializable {
    /**
     * Null unless requested in the constructor. Each entry is a set of point values at exactly its
     * position, and this class tests for one with nextPosition(pos) == pos.
     */
    ElementTreeApi optionalTree;
    /**
     * The code treats each entry's position as the last position of its run: getRuns and
     * findFirstRun use position + 1 as the exclusive end.
     */
    ElementTreeApi primaryTree;
    int modCount;
    /**
     * When false, insertGap gives newly inserted positions a set chosen from the runs on both
     * sides.
     */
    private boolean mergeAdjacent;
    private static final long serialVersionUID = 616337074825428505L;
    private static final SerializableList defaultLeft = new SerializableList();
    private static final SerializableList defaultRight = new SerializableList();

    /**
     * Returns the shared empty set, or null once an item has been added to it; runSetAt and the
     * iterators use it for positions with no entry.
     */
    static SerializableList nonEmptyLeft() {
        return defaultLeft.isEmpty() ? defaultLeft : null;
    }

    static SerializableList nonEmptyRight() {
        return defaultRight.isEmpty() ? defaultRight : null;
    }

    /**
     * mergeAdjacent defaults to true, which skips the neighbour handling in insertGap.
     */
    public RunPropertyIndex(boolean createOptionalTree) {
        this(createOptionalTree, true);
    }

    public RunPropertyIndex(boolean createOptionalTree, boolean mergeAdjacent) {
        if (createOptionalTree) {
            this.optionalTree = new ElementsTree();
        }
        this.primaryTree = new ElementsTree();
        this.mergeAdjacent = mergeAdjacent;
    }

    /**
     * Inserts values[i] at positions[i] for each i; positions must hold at least as many entries
     * as values.
     */
    private void restoreValues(ElementTreeApi tree, ArrayList values, IntArrayList positions) {
        int cursor = values.size();
        for (int i = 0; i < cursor; i++) {
            tree.insert((SerializableList) values.get(i), positions.get(i));
        }
    }

    /**
     * Adds value to the point set at index, creating a one-item set when none sits there; does
     * nothing without an optional tree.
     */
    private void setOptionalValue(int index, Serializable value) {
        if (optionalTree != null) {
            if (optionalTree.nextPosition(index) != index) {
                SerializableList valueSet = new SerializableList();
                valueSet.addItem(value);
                optionalTree.insert(valueSet, index);
            }
            else {
                SerializableList valueSet = (SerializableList) optionalTree.get(index);
                valueSet.addItem(value);
            }
        }
    }

    /**
     * Reinserts the recorded set objects themselves, not copies; the optional lists are ignored
     * when this index has no optional tree.
     */
    public void restoreSnapshot(ArrayList optionalValues, IntArrayList optionalOffsets, ArrayList primaryValues, IntArrayList primaryOffsets) {
        if (optionalTree != null) {
            restoreValues(optionalTree, optionalValues, optionalOffsets);
        }
        restoreValues(primaryTree, primaryValues, primaryOffsets);
    }

    public void copyRange(RunPropertyIndex source, int srcStart, int srcEnd, int destStart) {
        copyRangeWithSnapshot(source, srcStart, srcEnd, destStart, null, null, null, null);
    }

    /**
     * When this index has an optional tree, source must have one too, because source.optionalTree
     * is read without a check. Passing null lists records nothing.
     */
    public void copyRangeWithSnapshot(RunPropertyIndex source, int srcStart, int srcEnd, int destStart, ArrayList optionalValues, IntArrayList optionalOffsets, ArrayList primaryValues, IntArrayList primaryOffsets) {
        if (optionalTree != null) {
            moveRuns(source.optionalTree, optionalTree, srcStart, srcEnd, destStart, optionalValues, optionalOffsets);
        }

        moveRuns(source.primaryTree, primaryTree, srcStart, srcEnd, destStart, primaryValues, primaryOffsets);
    }

    /**
     * Copies every srcTree entry positioned in [srcStart, srcEnd) into destTree, shifted by
     * destStart - srcStart, and leaves srcTree unchanged; example: srcStart 10 and destStart 100
     * move an entry at 14 to 104. When values is non-null, the inserted sets and their positions
     * are recorded.
     */
    private void moveRuns(ElementTreeApi srcTree, ElementTreeApi destTree, int srcStart, int srcEnd, int destStart, ArrayList values, IntArrayList positions) {
        ElementTreeListIterator iterator = srcTree.listIterator(srcStart);

        while (iterator.hasNext()) {
            int pos = iterator.position();
            if (pos >= srcEnd) {
                break;
            }

            SerializableList items = ((SerializableList) iterator.next()).copy();
            // A copy of the set is inserted, so the source and destination trees do not share it.
            int newPos = pos + destStart - srcStart;
            destTree.insert(items, newPos);
            if (values != null) {
                values.add(items);
                positions.add(newPos);
            }
        }
    }

    /**
     * Applies the change at once through redo, so the returned command's undo removes the value
     * again.
     */
    public PropertyChange createPropertyChange(int start, int end, Serializable value, TextDocument document) {
        PropertyChange result = new PropertyChange(this);
        result.start = start;
        result.end = end;
        result.value = value;
        result.document = document;
        result.redo();
        return result;
    }

    /**
     * Adds value to every run set covering [start, end), splitting runs at both ends first so
     * positions outside the range keep their sets; a zero-length range adds a point value instead.
     */
    void setRangeValue(int start, int end, Serializable value) {
        // Unsupported or invalid ranges return before modCount changes.
        if (start == end && this.optionalTree == null) return;
        if (start > end || start < 0) return;

        SerializableList valueSet;
        modCount++;
        if (start == end) {
            setOptionalValue(start, value);
        } else {
            // Split before start: if the run holding start - 1 reaches start or beyond, a copy of
            // its set is inserted ending at start - 1. The copy keeps the two runs from sharing
            // one set, so adding value later touches only the run from start on. Example: one run
            // 0..9 and range [3, 6): findRunEnd(2) is 9, so a copy ends at 2.
            if (start > 0) {
                if (findRunEnd(start - 1) >= start) {
                    valueSet = runSetAt(start);
                    primaryTree.insert(valueSet.copy(), start - 1);
                }

            }
            // Same split at the end; continuing the example, findRunEnd(5) is 9, so a copy ends at
            // 5 and the run 3..5 stands alone.
            if (end > 0) {
                if (findRunEnd(end - 1) >= end) {
                    valueSet = runSetAt(end);
                    primaryTree.insert(valueSet.copy(), end - 1);
                }
            } else {
                return;
            }

            ElementTreeListIterator iterator = primaryTree.listIterator(start);
            int pos;
            // Adds value to each run entry from start up to the entry at end - 1 or beyond, so in
            // the example only the entry at 5 changes; the loop also stops when the tree has no
            // more entries.
            do {
                if (!iterator.hasNext()) {
                    return;
                }

                pos = iterator.position();
                valueSet = (SerializableList) iterator.next();
                valueSet.addItem(value);
            } while (pos < end - 1);

        }
    }

    /**
     * Adds value from end to the close of the position space, but only when the run at end reaches
     * at least Integer.MAX_VALUE - 1; this method and removeValue are the two synchronized
     * methods.
     */
    public void appendValue(int end, Serializable value) {
        synchronized (this) {
            // modCount rises even when the call then returns without a change.
            modCount++;
            if (end < 0 || end >= Integer.MAX_VALUE || findRunEnd(end) < Integer.MAX_VALUE - 1) {
                return;
            }

            SerializableList valueSet;
            // Splits at end - 1 so positions before end keep their set.
            if (end > 0 && findRunEnd(end - 1) >= end) {
                valueSet = runSetAt(end);
                primaryTree.insert(valueSet.copy(), end - 1);
            }

            // When no entry lies at or after Integer.MAX_VALUE - 1, a final run ending there is
            // created from a copy of the set at Integer.MAX_VALUE.
            if (findRunEnd(Integer.MAX_VALUE - 1) == Integer.MAX_VALUE) {
                valueSet = runSetAt(Integer.MAX_VALUE);
                primaryTree.insert(valueSet.copy(), Integer.MAX_VALUE - 1);
            }

            valueSet = (SerializableList) primaryTree.get(end);
            // The value is added only when end lies in that final run, checked by the identity of
            // the two sets.
            if (valueSet != primaryTree.get(Integer.MAX_VALUE - 1)) {
                return;
            }

            valueSet.addItem(value);
        }
    }


    /**
     * Saves the entries of [startPos, startPos + length) and then deletes the range. A reuse
     * snapshot is extended only when the new range ends exactly where that snapshot starts;
     * otherwise null is returned and nothing is deleted. Example: a reuse at start 10 with length
     * 2 and a new range at 8 with length 2 give start 8 and length 4. The older offsets stay valid
     * because the older range began where the new one ends.
     */
    public RangeSnapshot captureRange(int startPos, int length, RangeSnapshot reuse) {
        ArrayList values = null;
        IntArrayList positions = null;
        RangeSnapshot result = null;
        int oldSize = 0;
        int endPos;
        if (reuse != null) {
            if (startPos + length != reuse.start) {
                return result;
            }

            reuse.start = startPos;
            reuse.length += length;
            values = reuse.values;
            positions = reuse.offsets;
            oldSize = reuse.oldCount;
            // The fresh lists take the new entries first; the older ones are appended after them
            // below, optional entries before primary ones.
            reuse.values = new ArrayList();
            reuse.offsets = new IntArrayList();
        } else {
            reuse = new RangeSnapshot();
            reuse.start = startPos;
            reuse.length = length;
        }

        endPos = startPos + length;
        int offset;
        if (optionalTree != null) {
            reuse.captureFrom(optionalTree, startPos, endPos);
            if (values != null) {
                offset = 0;

                while (offset < oldSize) {
                    reuse.values.add(values.get(offset));
                    reuse.offsets.add(positions.get(offset));
                    ++offset;
                }
            }
            else if (optionalTree.nextPosition(endPos) == endPos) {
                SerializableList valueSet = (SerializableList) optionalTree.get(endPos);
                reuse.values.add(valueSet.copy());
                reuse.offsets.add(endPos);
            }

            // oldCount marks where the optional entries end; without an optional tree it keeps its
            // earlier value.
            reuse.oldCount = reuse.values.size();
        }

        reuse.captureFrom(primaryTree, startPos, endPos);
        if (values != null) {
            offset = values.size();

            while (oldSize < offset) {
                reuse.values.add(values.get(oldSize));
                reuse.offsets.add(positions.get(oldSize));
                ++oldSize;
            }
        }
        this.deleteRange(startPos, length);
        result = reuse;
        return result;
    }


    /**
     * Removes [start, start + length) from both trees, first handling the runs at the cut so equal
     * neighbours join. Example: runs A over 0..4, B over 5..9 and A over 10..19 with
     * deleteRange(5, 5): findRunEnd(5) is 9, below 10. The run at 4 already ends at 4, so no split
     * is made. A before 5 equals A at 10, so the boundary at 4 is removed before the range is cut.
     */
    void deleteRange(int start, int length) {
        modCount++;
        int end = start + length;
        boolean shouldMerge = true;
        int nextPos;
        SerializableList startSet;
        SerializableList endSet;

        if (start > 0) {
            nextPos = findRunEnd(start);
            if (nextPos < end) {
                // When start - 1 and start share one run that ends inside the range, that run's
                // set object is inserted ending at start - 1; if the following run reaches end or
                // beyond, no join is tried.
                if (findRunEnd(start - 1) == nextPos) {
                    startSet = runSetAt(nextPos);
                    primaryTree.insert(startSet, start - 1);
                    if (findRunEnd(nextPos + 1) >= end) {
                        shouldMerge = false;
                    }
                }

                if (shouldMerge) {
                    // From here on, a boundary must sit exactly at start - 1.
                    if (findRunEnd(start - 1) != start - 1) {
                        throw new AssertionError();
                    }

                    startSet = runSetAt(start - 1);
                    endSet = runSetAt(end);
                    if (startSet.equals(endSet)) {
                        this.primaryTree.removeGap(start - 1, start);
                    }
                }
            }
        }

        this.primaryTree.insertGap(start, end);
        // A point set at start is saved before the cut. Afterwards its items are added to the
        // point set found at start, or a copy is inserted there when none is found.
        if (this.optionalTree != null) {
            if (this.optionalTree.nextPosition(start) != start) {
                startSet = null;
            } else {
                startSet = (SerializableList) this.optionalTree.get(start);
            }

            this.optionalTree.insertGap(start, end);
            if (startSet != null) {
                if (this.optionalTree.nextPosition(start) == start) {
                    endSet = (SerializableList) this.optionalTree.get(start);
                    nextPos = 0;

                    while (nextPos < startSet.size()) {
                        endSet.addItem(startSet.getItem(nextPos));
                        ++nextPos;
                    }
                } else {
                    this.optionalTree.insert(startSet.copy(), start);
                }
            }
        }
    }

    /**
     * Removes inheritable from the final run from index onward; it acts only when the run at index
     * ends at Integer.MAX_VALUE - 1 and holds the value.
     */
    public void removeValue(int index, Serializable inheritable) {
        synchronized (this) {
            modCount++;
            if (index < 0 || findRunEnd(index) != Integer.MAX_VALUE - 1) {
                return;
            }

            SerializableList valueSet = (SerializableList) primaryTree.get(index);
            if (!valueSet.containsItem(inheritable)) {
                return;
            }

            SerializableList values;
            if (index != 0) {
                // If the run also covers index - 1, a copy ending at index - 1 keeps the value for
                // the earlier positions, and only the later set loses it.
                if (primaryTree.nextPosition(index - 1) >= index) {
                    primaryTree.insert(valueSet.copy(), index - 1);
                    valueSet.removeItem(inheritable);
                } else {
                    valueSet.removeItem(inheritable);
                    values = (SerializableList) primaryTree.get(index - 1);
                    // When the run before lacked the value, the value covered only the removed
                    // stretch, so it is kept as a point value at index; the boundary is then
                    // removed if both sets have become equal.
                    if (!values.containsItem(inheritable)) {
                        setOptionalValue(index, inheritable);
                        if (values.equals(valueSet)) {
                            primaryTree.removeGap(index - 1, index);
                        }
                    }
                }
            } else {
                // At index 0 the value likewise becomes a point value at 0.
                setOptionalValue(0, inheritable);
                valueSet.removeItem(inheritable);
            }

            // An emptied final set is dropped by removing its boundary at Integer.MAX_VALUE - 1.
            if (valueSet.isEmpty()) {
                primaryTree.removeGap(Integer.MAX_VALUE - 1, Integer.MAX_VALUE);
                return;
            }
        }
    }

    /**
     * Builds one PropertyRun per distinct value, keyed in a HashMap, from the start of the first
     * run holding the value to the end of the last one; runs in between that lack it are included.
     * Example: a value in runs 0..2 and 7..9 gives start 0 and end 10. Point values get start
     * equal to end at their position, and a point value already in the map makes the whole result
     * null.
     */
    public Collection getRuns() {
        HashMap result = new HashMap();
        ElementTreeListIterator iterator = this.primaryTree.listIterator(0);

        int cursor;
        int pos;
        // cursor holds the first position of the current run, one past the previous entry's
        // position.
        for (cursor = 0; iterator.hasNext(); cursor = pos) {
            pos = iterator.position() + 1;
            SerializableList values = (SerializableList) iterator.next();

            for (int i = 0; i < values.size(); ++i) {
                Serializable value = values.getItem(i);
                PropertyRun run = (PropertyRun) result.get(value);
                if (run == null) {
                    run = new PropertyRun();
                    result.put(value, run);
                    run.props = value;
                    run.start = cursor;
                }

                run.end = pos;
            }
        }

        if (this.optionalTree != null) {
            iterator = this.optionalTree.listIterator(0);

            while (iterator.hasNext()) {
                pos = iterator.position();
                SerializableList valueSet = (SerializableList) iterator.next();

                for (cursor = 0; cursor < valueSet.size(); ++cursor) {
                    Serializable value = valueSet.getItem(cursor);
                    if (result.get(value) != null) {
                        return null;
                    }

                    PropertyRun run = new PropertyRun();
                    result.put(value, run);
                    run.props = value;
                    run.start = pos;
                    run.end = pos;
                }
            }
        }

        return result.values();
    }

    /**
     * Returns the position of the entry for the run holding start, or Integer.MAX_VALUE when there
     * is none.
     */
    private int findRunEnd(int start) {
        int end = this.primaryTree.nextPosition(start);
        return end < 0 ? Integer.MAX_VALUE : end;
    }

    /**
     * Returns the first matching value in position order, checking each run's items in set order,
     * with the span of that one run only. Point values are checked after all runs, and null means
     * no match.
     */
    public PropertyRun findFirstRun(ValueMatcher matcher) {
        ElementTreeListIterator iterator = this.primaryTree.listIterator(0);

        int cursor;
        int pos;
        for (cursor = 0; iterator.hasNext(); cursor = pos) {
            pos = iterator.position() + 1;
            SerializableList values = (SerializableList) iterator.next();

            for (int i = 0; i < values.size(); ++i) {
                Serializable value = values.getItem(i);
                if (matcher.matches(value)) {
                    PropertyRun result = new PropertyRun();
                    result.props = value;
                    result.start = cursor;
                    result.end = pos;
                    return result;
                }
            }
        }

        if (this.optionalTree != null) {
            iterator = this.optionalTree.listIterator(0);

            while (iterator.hasNext()) {
                pos = iterator.position();
                SerializableList valueSet = (SerializableList) iterator.next();

                for (cursor = 0; cursor < valueSet.size(); ++cursor) {
                    Serializable value = valueSet.getItem(cursor);
                    if (matcher.matches(value)) {
                        PropertyRun result = new PropertyRun();
                        result.props = value;
                        result.start = pos;
                        result.end = pos;
                        return result;
                    }
                }
            }
        }

        return null;
    }

    /**
     * If inheritable is not in the run at pos, findValueBounds leaves the range untouched and the
     * result keeps the fresh IntRange's values.
     */
    public PropertyRun getRunBounds(Serializable inheritable, int pos) {
        IntRange bounds = new IntRange();
        this.findValueBounds(inheritable, pos, bounds);
        PropertyRun result = new PropertyRun();
        result.start = bounds.start();
        result.end = bounds.end();
        result.props = inheritable;
        return result;
    }

    /**
     * Grows the value's span forward and backward from the run at pos while the neighbouring run
     * sets contain inheritable, then sets range to that span; nothing is written when the run at
     * pos lacks the value.
     */
    public void findValueBounds(Serializable inheritable, int pos, IntRange range) {
        ElementTreeListIterator iterator = this.primaryTree.listIterator(pos);
        int preStart;
        int start;
        int end;
        if (iterator.hasNext() && ((SerializableList) iterator.next()).containsItem(inheritable)) {
            while (iterator.hasNext()) {
                if (!((SerializableList) iterator.next()).containsItem(inheritable)) {
                    iterator.previous();
                    break;
                }
            }

            // Steps back onto the last run that holds the value; its position is the last covered
            // position.
            iterator.previous();
            int terminator = iterator.position();
            iterator = this.primaryTree.listIterator(pos);

            while (iterator.hasPrevious()) {
                if (!((SerializableList) iterator.previous()).containsItem(inheritable)) {
                    iterator.next();
                    break;
                }
            }

            // The span begins one past the entry before the first holding run; example: if that
            // entry is at 4 and terminator is 14, the range starts at 5 with length 10.
            preStart = iterator.position();
            start = this.primaryTree.previousPosition(preStart);
            end = start + 1;
            range.set(end, terminator - end + 1);
        }
    }

    /**
     * Returns how many positions from pos reach the next boundary in either tree, or -1 when none
     * lies ahead. Example with an optional tree: pos 3, a primary entry at 9 and a point entry at
     * 6 give min(6, 10) - 3 = 3. The next step then lands on 6, where the point entry gives a span
     * of 1.
     */
    public int getRunSpan(int pos) {
        int result = -1;
        if (this.optionalTree == null) {
            int end = this.primaryTree.nextPosition(pos);
            if (end >= 0) {
                result = end - pos + 1;
            }
        } else {
            int optionalEnd = this.optionalTree.nextPosition(pos);
            if (optionalEnd != pos) {
                int primaryEnd = this.primaryTree.nextPosition(pos);
                if (primaryEnd >= 0) {
                    int end = primaryEnd + 1;
                    result = optionalEnd < 0 ? end - pos : Math.min(optionalEnd, end) - pos;
                } else if (optionalEnd >= 0) {
                    result = optionalEnd - pos;
                }
            } else {
                result = 1;
            }
        }

        return result;
    }

    /**
     * Inserts length positions at start. When mergeAdjacent is false and a run ends at start - 1,
     * the set for the new positions is chosen from prev and next. If prev covers next, nothing is
     * inserted. If next covers prev, the boundary at start - 1 is removed and prev is inserted
     * ending at start + length - 1. Otherwise their intersection is inserted there. Example: prev
     * {x} and next {y} give the new positions an empty set.
     */
    public void insertGap(int start, int length) {
        this.modCount++;

        // 在btree中插入gap
        this.primaryTree.setPosition(start, length);
        if (!this.mergeAdjacent) {
            SerializableList prev;
            SerializableList next;
            if (start != 0) {
                if (this.findRunEnd(start - 1) < start) {
                    prev = this.runSetAt(start - 1);
                    next = this.runSetAt(start);
                    if (!prev.containsAll(next)) {
                        if (!next.containsAll(prev)) {
                            prev = prev.intersect(next);
                        } else {
                            this.primaryTree.removeGap(start - 1, start);
                        }

                        this.primaryTree.insert(prev, start + length - 1);
                    }
                }
            } else if (!this.runSetAt(0).isEmpty()) {
                this.primaryTree.insert(new SerializableList(), length - 1);
            }
        }

        if (this.optionalTree != null) {
            // The optional tree's gap begins at start + 1, one later than the primary tree's, so a
            // point entry at start is not moved by it.
            this.optionalTree.setPosition(start + 1, length);
        }
    }

    /**
     * True when the span of inheritable found from startPos is exactly [startPos, endPos);
     * unsetRange removes a range value only in that case.
     */
    private boolean isRunExactly(int startPos, int endPos, Serializable inheritable) {
        IntRange bounds = new IntRange();
        this.findValueBounds(inheritable, startPos, bounds);
        return bounds.start() == startPos && bounds.end() == endPos;
    }

    public boolean isTreeEmpty() {
        return this.primaryTree.isEmpty() && (this.optionalTree == null || this.optionalTree.isEmpty());
    }

    /**
     * True when a point entry sits at pos, or when a run ends at pos - 1 and some value of that
     * run is missing from the run at pos. FilteredValueIterator's filter phase finds such values;
     * values that only begin at pos do not count.
     */
    public boolean hasValueBreak(int pos) {
        if (this.optionalTree != null && this.optionalTree.nextPosition(pos) == pos) {
            return true;
        } else if (pos != 0 && this.primaryTree.nextPosition(pos - 1) < pos) {
            SerializableList rset = this.runSetAt(pos);
            FilteredValueIterator iterator = new FilteredValueIterator(this, this.runSetAt(pos - 1), rset, nonEmptyRight());

            while (iterator.hasNext()) {
                if (iterator.hasNextSegment()) {
                    return true;
                }
                iterator.next();
            }
            return false;
        } else {
            return false;
        }
    }

    public boolean hasValueAt(int pos) {
        return !this.runSetAt(pos).isEmpty() || this.optionalTree != null && this.optionalTree.nextPosition(pos) == pos;
    }

    /**
     * Applies at once: redo here removes run.props over [run.start, run.end) through unsetRange,
     * and undo adds it back.
     */
    public ReversePropertyChange createReverseChange(PropertyRun run, TextDocument document) {
        ReversePropertyChange result = new ReversePropertyChange(this);
        result.start = run.start;
        result.end = run.end;
        result.value = (Serializable) run.props;
        result.document = document;
        result.redo();
        return result;
    }

    /**
     * Removes value from a range or from a point set. For a non-empty range it acts only when the
     * value's span is exactly [start, end). It then removes the boundaries at end - 1 and start -
     * 1 where the sets on both sides have become equal.
     */
    void unsetRange(int start, int end, Serializable value) {
        SerializableList valueSet;
        // 主树的迭代提前结束时，继续处理optional树
        primaryExhausted:
        if (start != end) {
            if (this.isRunExactly(start, end, value)) {
                ElementTreeListIterator iterator = this.primaryTree.listIterator(start);

                int position;
                do {
                    if (!iterator.hasNext()) {
                        break primaryExhausted;
                    }

                    position = iterator.position();
                    SerializableList rSet = (SerializableList) iterator.next();
                    rSet.removeItem(value);
                } while (position < end - 1);

                if (end <= 0 || this.findRunEnd(end - 1) != end - 1) {
                    return;
                }

                valueSet = this.runSetAt(end - 1);
                SerializableList nextSet = this.runSetAt(end);
                if (valueSet.equals(nextSet)) {
                    this.primaryTree.removeGap(end - 1, end);
                }

                // Continues only when start is above 0, a boundary sits at start - 1 and the sets
                // on either side are equal.
                if (start != 0 && this.findRunEnd(start - 1) != start - 1 || start <= 0 || !this.runSetAt(start - 1).equals(this.runSetAt(start))) {
                    return;
                }

                this.primaryTree.removeGap(start - 1, start);
            }
            return;
        }

        if (this.optionalTree != null && this.optionalTree.nextPosition(start) == start) {
            valueSet = (SerializableList) this.optionalTree.get(start);
            // With several items only value is removed; a single item is dropped together with its
            // entry only when it is value itself, compared by identity.
            if (valueSet.size() > 1) {
                valueSet.removeItem(value);
            } else if (valueSet.size() == 1 && valueSet.getItem(0) == value) {
                this.optionalTree.removeGap(start, start + 1);
            }
        }
    }

    /**
     * Positions without an entry get the shared empty set.
     */
    final SerializableList runSetAt(int pos) {
        SerializableList result = (SerializableList) this.primaryTree.get(pos);
        return result == null ? nonEmptyLeft() : result;
    }

    /**
     * Iterates the run set at pos and then any point set there.
     */
    public PositionedListIterator iteratorAt(int pos) {
        SerializableList left = this.runSetAt(pos);
        SerializableList right = this.optionalTree != null && this.optionalTree.nextPosition(pos) == pos ?
                (SerializableList) this.optionalTree.get(pos) : nonEmptyRight();
        return new ValueIterator(this, left, right);
    }

    /**
     * Without an optional tree, returns one past primaryTree.previousPosition(pos). With one,
     * returns pos itself when a point entry sits there, else one past the larger previousPosition
     * of the two trees.
     */
    public int nextBoundary(int pos) {
        if (this.optionalTree == null) {
            return this.primaryTree.previousPosition(pos) + 1;
        } else {
            return this.optionalTree.nextPosition(pos) != pos ? Math.max(this.optionalTree.previousPosition(pos), this.primaryTree.previousPosition(pos)) + 1 : pos;
        }
    }

    /**
     * Covers every position from 0 up to Integer.MAX_VALUE.
     */
    public IndexedIterator rangeIterator() {
        return new RunIterator(this, 0, Integer.MAX_VALUE);
    }

    public IndexedIterator rangeIteratorBetween(int start, int end) {
        return new RunIterator(this, start, end);
    }
}
