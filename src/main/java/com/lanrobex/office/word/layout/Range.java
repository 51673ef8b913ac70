/*
 * Pair of public start and end ints, both zero on construction.
 */
package com.lanrobex.office.word.layout;

public class Range {
    public Range() {
        start = 0;
        end = 0;
    }

    public int start;
    public int end;
}
