package com.lanrobex.office.word.render.layout;

/**
 * Turns a length in twips into the layout's pixels.
 */
public interface LayoutMetrics {
	/**
	 * Twips are twentieths of a point, and 1440 of them make an inch.
	 */
	float getMetric(int twips);
}
