/*
 * Orders section entries by ascending start position, so a sorted entry list can be
 * binary-searched by position.
 */
package com.lanrobex.office.word.documentModel.implementation;

import java.util.Comparator;

class PositionComparator implements Comparator {
	
	@Override
	public int compare(Object arg0, Object arg1) {
		return comparePositions((PositionEntry)arg0, (PositionEntry)arg1);
	}

	public int comparePositions(PositionEntry arg0, PositionEntry arg1) {
		return arg0.position - arg1.position;
	}
}
