package com.lanrobex.office.word.render.units;

/**
 * Turns a document length in twips into screen pixels.
 */
public interface UnitConverter {
	float toPixels(float twips);
}
