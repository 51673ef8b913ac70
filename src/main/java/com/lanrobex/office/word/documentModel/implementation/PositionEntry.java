package com.lanrobex.office.word.documentModel.implementation;

import com.lanrobex.office.word.documentModel.properties.StyleBase;

import java.io.Serializable;

/**
 * Holds information about one section in the document
 */

class PositionEntry implements Serializable {
	private static final long serialVersionUID = 3060989602255230207L;

	/**
	 * Entries are kept sorted by this value, and it is shifted as text before the section changes.
	 */
	int position; // first position of the section

	/**
	 * Created lazily by getRange and then reused for the section.
	 */
	RangeView range; // range object connected with this section

	StyleBase properties = null;
}
