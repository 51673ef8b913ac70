package com.lanrobex.office.word.render.graphics;

import com.lanrobex.office.word.render.geometry.IntRect;

/**
 * A drawing surface whose clip can be narrowed.
 */
public interface Canvas {
	/**
	 * Intersects the current clip with the rectangle.
	 */
	void clipTo(IntRect rect);
}
