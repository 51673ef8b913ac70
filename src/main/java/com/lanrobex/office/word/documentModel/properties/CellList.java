/*
 * Property list whose items are read back as TabStop objects.
 */
package com.lanrobex.office.word.documentModel.properties;

import java.util.ArrayList;

public class CellList extends PropertyList2 {
	private static final long serialVersionUID = 7268197122146091553L;

	@SuppressWarnings("unchecked")
	public CellList(ArrayList objects) {
		super(objects);
	}

	/**
	 * Linear scan that returns the first item whose position equals index, or null when none
	 * matches or the list is empty; every item is cast to TabStop.
	 */
	public TabStop getCellByIndex(int index) {
		TabStop cell;

		// search cells with same index
		for (int i = 0; i < size(); ++i) {
			cell = (TabStop) getItem(i);
			if (cell.position == index) {
				return cell;
			}
		}
		return null;
	}

}
