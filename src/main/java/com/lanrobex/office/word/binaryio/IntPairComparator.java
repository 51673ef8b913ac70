/*
 * Orders IntPair objects by value alone, by subtracting values; compare casts both arguments, so
 * other types throw ClassCastException.
 */
package com.lanrobex.office.word.binaryio;

import java.util.Comparator;

class IntPairComparator implements Comparator<Object> {
    @Override
    public int compare(Object obj1, Object obj2) {
        return compareValues((IntPair) obj1, (IntPair) obj2);
    }

    public int compareValues(IntPair p1, IntPair p2) {
        return p1.value - p2.value;
    }
}
