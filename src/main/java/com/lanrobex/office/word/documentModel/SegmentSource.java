/*
 * Gives indexed access to size() styles plus two boolean flags per index; RunCache fills all three
 * from a SegmentIterator.
 */
package com.lanrobex.office.word.documentModel;

import com.lanrobex.office.word.documentModel.properties.StyleBase;

public interface SegmentSource {
	StyleBase styleAt(int index);

	int size();

	boolean hasNextSegment(int index);

	boolean hasPreviousSegment(int index);
}
