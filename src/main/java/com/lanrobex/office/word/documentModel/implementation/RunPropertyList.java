/*
 * Stacks StyleBase layers, each tagged with an int offset, in the parallel arrays runs and
 * offsets, with offsets kept in nondecreasing order by append. currentIndex selects the topmost
 * active layer. Lookups scan downwards from it so later layers win, while copy and apply replay
 * layers 0 through currentIndex in order. merge uses all count layers regardless of currentIndex.
 * seekToOffset moves currentIndex by offset, and removeFrom drops layers from an offset on.
 */
package com.lanrobex.office.word.documentModel.implementation;

import com.lanrobex.common.ArrayUtils;
import com.lanrobex.office.word.documentModel.properties.PropertyCollection;
import com.lanrobex.office.word.documentModel.properties.PropertyValue;
import com.lanrobex.office.word.documentModel.properties.StyleBase;

/**
 * Collection of prioritized {@link StyleBase} entries, each stored with an
 * offset. Only the entries up to the current index take part when properties
 * are applied or looked up.
 */
public class RunPropertyList extends StyleBase {

    private static final long serialVersionUID = 4857380947329078040L;

    StyleBase[] runs = new StyleBase[1];

    int[] offsets = new int[1];

    int count;

    int currentIndex;

    public RunPropertyList(StyleBase properties, int start) {
        runs[0] = properties;
        offsets[0] = start;
        count = 1;
        currentIndex = 0;
    }

    /**
     * Grows to exactly minCapacity and copies only the count used entries, so every append beyond
     * the capacity reallocates both arrays.
     */
    private void ensureCapacity(int minCapacity) {
        if (offsets.length < minCapacity) {
            int[] no = new int[minCapacity];
            StyleBase[] nr = new StyleBase[minCapacity];
            System.arraycopy(offsets, 0, no, 0, count);

            System.arraycopy(runs, 0, nr, 0, count);

            offsets = no;
            runs = nr;
        }
    }

    /**
     * A layer whose offset is below the last one is silently ignored, which keeps offsets sorted
     * for the lowerBound searches. With offsets [0, 5], an append at 3 is dropped and an append at
     * 5 is kept. The c == 0 test comes first so offsets[-1] is never read.
     */
    public void append(StyleBase properties, int offset) {
        int c = count;
        final int lastIndex = c - 1;
        if (c == 0 || offsets[lastIndex] <= offset) {
            ensureCapacity(c + 1);
            runs[c] = properties;
            offsets[c] = offset;
            count++;
        }
    }

    /**
     * lowerBound gives the first layer whose offset is at least offset, and that layer and all
     * after it are dropped. With offsets [0, 5, 9], removeFrom(5) leaves count 1. currentIndex is
     * clamped to the last kept layer, or -1 when none remain, in which case the loops from 0 to
     * currentIndex do nothing.
     */
    public void removeFrom(int offset) {
        int j = ArrayUtils.lowerBound(offsets, offset, 0, count);
        int s = j;

        for (int i = s; i < count; i++) {
            runs[i] = null;
        }
        count = s;
        if (currentIndex >= count) {
            currentIndex = count - 1;
        }
    }

    /**
     * Any exception while applying layers is printed and turns the result into null.
     */
    @Override
    public PropertyCollection copy() {
        PropertyCollection result = null;
        try {
            result = new PropertyCollection();
            if (count > 0) {
                for (int i = 0; i <= currentIndex; i++) {
                    runs[i].apply(result);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }

        return result;
    }

    @Override
    public void apply(PropertyCollection properties) {
        for (int i = 0; i <= currentIndex; i++) {
            runs[i].apply(properties);
        }
    }

    /**
     * Returns the value from the topmost active layer that has the property, or null when no
     * active layer has it.
     */
    @Override
    public PropertyValue getRawProperty(int id) {
        PropertyValue result = null;
        if (count != 0) {
            for (int i = currentIndex; i >= 0; i--) {
                StyleBase properties = runs[i];
                result = properties.getRawProperty(id);
                if (result != null) {
                    break;
                }
            }
        }
        return result;
    }

    @Override
    public boolean isEmpty() {
        boolean result = true;
        if (count != 0) {
            for (int i = currentIndex; i >= 0; i--) {
                StyleBase runList = runs[i];
                if (!runList.isEmpty()) {
                    result = false;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Points currentIndex at the last layer whose offset is not above offset. With offsets [0, 5,
     * 5, 9], seeking 5 finds index 1 and then steps to 2, the last equal offset. Seeking 7 lands
     * on 9, which is above 7, so it steps back to 2. Seeking -1 gives -1, so no layer is active.
     */
    void seekToOffset(int offset) {
        int j = ArrayUtils.lowerBound(offsets, offset, 0, count);

        int index;
        if (j == count || offsets[j] > offset) {
            index = j - 1; // Lookup was off by -1, because offset was not
            // found.
        } else {
            index = j;
        }

        final int last = count - 1;

        // Skip futher entries having the same offset so we use the last
        // equal offset from now on.
        for (int i = index; i < last; i++) {
            if (offsets[i + 1] == offset) {
                index++;
            } else {
                break;
            }
        }

        currentIndex = index;
    }

    public String toString() {
        return copy().toString();
    }

    /**
     * Applies every layer, not just up to currentIndex, before merging; with no layers the
     * argument is ignored and an empty collection is returned.
     */
    @Override
    public PropertyCollection merge(PropertyCollection properties) {
        PropertyCollection result = new PropertyCollection();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                StyleBase range = runs[i];
                range.apply(result);
            }
            return result.merge(properties);
        }
        return result;
    }
}
