package com.lanrobex.office.word.render.graphics;

import com.lanrobex.office.word.render.geometry.IntRect;

/**
 * A drawing surface whose clip can be set.
 */
public interface Canvas {
	/**
	 * Sets the clip to the rectangle (RegionTracker widens it again after a pop).
	 */
	void clipTo(IntRect rect);
}
