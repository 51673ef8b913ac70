/*
 * Contract for one integer measurement of a LeafBox, with shared START and END constants.
 */
package com.lanrobex.office.word.changes;

import com.lanrobex.office.word.layout.LeafBox;

public interface Measurable {
	public static final int START = 0, END = 1;
	public int measure(LeafBox box);
}
