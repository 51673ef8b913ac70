package com.lanrobex.office.word.changes;

import com.lanrobex.office.word.render.geometry.IntRect;
import com.lanrobex.office.word.layout.Box2;

/**
 * An entry in a {@link RegionTracker}. Associates a key with bounds.
 */
public class RegionEntry {
	/**
	 * An object whose identity distinguishes this context.
	 */
	protected Box2 key;

	/**
	 * The bounds associated with this object.
	 */
	protected IntRect rect;

	/**
	 * The key is matched by identity, not equals, when popping.
	 */
	protected RegionEntry(Box2 key, IntRect rect) {
		this.key = key;
		this.rect = rect;
	}
}
