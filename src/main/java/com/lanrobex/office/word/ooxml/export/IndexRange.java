/*
 * A plain start and end index pair with no ordering check.
 */
package com.lanrobex.office.word.ooxml.export;

public class IndexRange {
    int start;
    int end;

    protected IndexRange(final int start, final int end) {
        this.start = start;
        this.end = end;
    }
}
