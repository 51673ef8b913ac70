package com.lanrobex.office.word.render.units;

/**
 * Turns a document length in twips into screen pixels.
 */
public interface UnitConverter {
	/**
	 * Twips are twentieths of a point: 1440 twips make an inch.
	 */
	int toPixels(float twips);
}
