/*
 * Keeps a list of integer ranges sorted by start, merging a new range with any it touches or
 * overlaps. addRange, removeRange and shiftRanges edit the list in place through a ListIterator.
 * rangeAt, locate, clampToRange and isFree answer queries with a forward scan that stops at the
 * first range past the offset they look for, so they depend on the sorted order the editing
 * methods keep.
 */
package com.lanrobex.office.word.changes;

import com.lanrobex.office.word.render.geometry.IntRange;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public class RangeList {

    List ranges = new LinkedList();

    /**
     * Returns the range that contains offset, or else the nearer of the ranges on either side,
     * with ties going to the earlier one. Past the last range it returns the last one; on an empty
     * list it returns null. Example: with one range ending at 10 and the next starting at 20,
     * offset 16 picks the later range (6 > 4), while offset 15 picks the earlier one.
     */
    public IntRange rangeAt(int offset) {
        Iterator iterator = ranges.iterator();
        IntRange range = null;
        while (iterator.hasNext()) {
            IntRange prev = range;
            range = (IntRange) iterator.next();
            if (range.contains(offset))
                return range;
            if (offset >= range.start())
                continue;
            if (prev == null)
                return range;
            if (offset - prev.end() > range.start() - offset)
                return range;
            return prev;
        }

        return range;
    }

    /**
     * Steps to the first range ending after offset, or to the last range if there is none. The new
     * span either extends that range when they touch or overlap, or is inserted as its own range
     * before it or after it. Earlier ranges that reach into the result and later ranges that start
     * within it are then merged into it.
     */
    public void addRange(int offset, int length) {
        ListIterator iterator = ranges.listIterator();
        IntRange range = null;
        do {
            if (!iterator.hasNext())
                break;
            range = (IntRange) iterator.next();
            if (range.end() > offset)
                break;
        } while (true);
        // hasPrevious is false here only when the list is empty, because the loop above calls next
        // at least once on any other list.
        if (iterator.hasPrevious()) {
            range = (IntRange) iterator.previous();
            if (offset + length >= range.start() && offset <= range.end())
                range.extend(offset, length);
            else {
                // Only when offset lies past every range does the new range go after the last one.
                if (offset > range.end())
                    iterator.next();
                iterator.add(new IntRange(offset, length));
                range = (IntRange) iterator.previous();
            }
            do {
                if (!iterator.hasPrevious())
                    break;
                IntRange prev = (IntRange) iterator.previous();
                if (prev.end() < range.start()) {
                    iterator.next();
                    break;
                }
                range.include(prev);
                iterator.remove();
            } while (true);
            iterator.next();
            while (iterator.hasNext()) {
                IntRange next = (IntRange) iterator.next();
                if (next.start() <= range.end()) {
                    range.include(next);
                    iterator.remove();
                }
            }
        } else {
            iterator.add(new IntRange(offset, length));
        }
    }

    /**
     * Returns false and copies the range into result when offset lies inside a range and result is
     * non-null. Otherwise it returns true and stores in result the gap around offset, from the end
     * of the previous range (0 if none) to the next range's start, with length -1 when no range
     * follows. Example: ranges 5..10 and 20..30 with offset 15 give a gap starting at 10 of length
     * 10.
     */
    public boolean locate(int offset, IntRange result) {
        int reference = 0;
        for (Iterator iterator = ranges.iterator(); iterator.hasNext();) {
            IntRange ir = (IntRange) iterator.next();
            if (ir.contains(offset) && result != null) {
                result.copyFrom(ir);
                return false;
            }
            if (offset >= ir.start())
                reference = ir.end();
            else {
                if (result != null)
                    result.set(reference, ir.start() - reference);
                return true;
            }
        }

        if (result != null)
            result.set(reference, -1);
        return true;
    }

    /**
     * Trims, splits or deletes every range overlapping offset..offset + length; ranges that only
     * touch it count too. Example: removing 40..60 from the range 0..100 leaves 0..40 and 60..100.
     * The scan goes on while the removed span reaches past a range's end, and stops after a range
     * is split or trimmed at its start.
     */
    public void removeRange(int offset, int length) {
        ListIterator iterator = ranges.listIterator();
        do {
            if (!iterator.hasNext())
                break;
            IntRange ir = (IntRange) iterator.next();
            if (offset + length < ir.start() || ir.end() < offset)
                continue;
            if (offset > ir.start()) {
                if (ir.end() <= offset + length) {
                    int start = ir.start();
                    ir.set(start, offset - start);
                    continue;
                }
                int start = ir.start();
                int removeEnd = offset + length;
                int nextLength = ir.end() - removeEnd;
                ir.set(start, offset - start);
                iterator.add(new IntRange(removeEnd, nextLength));
            } else {
                if (ir.end() <= offset + length) {
                    iterator.remove();
                    continue;
                }
                int removeEnd = offset + length;
                ir.set(removeEnd, ir.end() - removeEnd);
            }
            break;
        } while (true);
    }

    /**
     * Returns offset when a range holds it, one less than the next range's start when offset is in
     * a gap (offset 5 before a range starting at 20 gives 19), and Integer.MAX_VALUE past every
     * range.
     */
    public int clampToRange(int offset) {
        for (Iterator iterator = ranges.iterator(); iterator.hasNext();) {
            IntRange range = (IntRange) iterator.next();
            if (range.contains(offset))
                return offset;
            if (offset < range.start())
                return range.start() - 1;
        }

        return 0x7fffffff;
    }

    /**
     * True when no range overlaps offset..offset + length; the scan stops at the first range
     * starting past that end.
     */
    public boolean isFree(int offset, int length) {
        Iterator iterator = ranges.iterator();
        IntRange range;
        do {
            if (!iterator.hasNext())
                break;
            range = (IntRange) iterator.next();
            if (range.start() < offset + length && offset < range.end())
                return false;
        } while (offset + length >= range.start());
        return true;
    }

    /**
     * Records delta positions inserted at offset. The range that reaches offset is widened by
     * delta, or a new range offset..offset + delta is added. Each later range is shifted by delta,
     * and any that now meet the widened range are merged into it.
     */
    public void shiftRanges(int offset, int delta) {
        ListIterator iterator = ranges.listIterator();
        do {
            if (!iterator.hasNext())
                break;
            IntRange range = (IntRange) iterator.next();
            if (range.end() > offset)
                break;
        } while (true);
        if (iterator.hasPrevious()) {
            IntRange range = (IntRange) iterator.previous();
            if (offset >= range.start())
                range.extend(offset, (range.end() + delta) - offset);
            else {
                iterator.add(new IntRange(offset, delta));
                range = (IntRange) iterator.previous();
            }
            do {
                if (!iterator.hasPrevious())
                    break;
                IntRange prev = (IntRange) iterator.previous();
                if (prev.end() < range.start()) {
                    iterator.next();
                    break;
                }
                range.include(prev);
                iterator.remove();
            } while (true);
            iterator.next();
            // Each later range is shifted by delta and merged while it still meets the widened
            // range; the first one past it is shifted, then the loop stops.
            do {
                if (!iterator.hasNext())
                    break;
                IntRange next = (IntRange) iterator.next();
                next.shift(delta);
                if (next.start() > range.end())
                    break;
                range.include(next);
                iterator.remove();
            } while (true);
            // Shifts the ranges that are left, so every later range moves by delta exactly once.
            do {
                if (!iterator.hasNext())
                    break;
                IntRange next = (IntRange) iterator.next();
                next.shift(delta);
            } while (true);
        } else {
            iterator.add(new IntRange(offset, delta));
        }
    }

    @Override
    public String toString() {
        Iterator iter = ranges.iterator();
        StringBuilder sb = new StringBuilder();
        sb.append(getClass().getSimpleName()).append(" childs[");
        int i = 0;
        while (iter.hasNext()) {
            IntRange child = (IntRange) iter.next();
            sb.append(i).append("-(");
            sb.append(child).append(")");
            i++;
        }
        return sb.toString();
    }
}
