package com.lanrobex.office.word.changes;

import com.lanrobex.office.word.render.geometry.IntRect;
import com.lanrobex.office.word.layout.Box2;
import com.lanrobex.office.word.layout.BoxListIterator;
import com.lanrobex.office.word.layout.Line;

/**
 * A holder for the layout state of a line, its bounds and its iterator.
 */
class LayoutState {
   /*
    * The renderer that is being set.
    */
	final TextLayoutRenderer owner;

	protected Line region;

	protected IntRect bounds;

	protected BoxListIterator row;

	/**
	 * The root box argument is not stored.
	 */
	protected LayoutState(TextLayoutRenderer owner, Line current, Box2 root2, IntRect changeBounds, BoxListIterator region) {
		this.owner = owner;
		this.region = current;
		this.bounds = changeBounds;
		this.row = region;
	}
}
