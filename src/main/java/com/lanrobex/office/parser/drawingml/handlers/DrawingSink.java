package com.lanrobex.office.parser.drawingml.handlers;

/**
 * Receives the picture that a wp:anchor or wp:inline element places: the relationship id of its
 * image, its extent in EMU and its horizontal offset.
 */
public interface DrawingSink {
	void onAnchor(String imageId, int width, int height, boolean anchored, int offset);

	void onInline(String imageId, int width, int height, int offset);
}
