package com.lanrobex.office.word.render.text;

/**
 * Gives the attributes being filled, and turns a font size in half-points into pixels.
 */
public interface RenderPropertiesSource {
	RenderProperties getBuilder();

	/**
	 * A half-point is half a point: 24 is a 12-point font.
	 */
	int convert(int halfPoints);
}
