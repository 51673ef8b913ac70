package com.lanrobex.edit.rtf.layout;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.lanrobex.edit.rtf.model.Node;

/**
 * A {@link LineLayout} is composed of {@link LayoutBox}es. A {@link LayoutBox} is
 * <i>laid out</i> into the canvas.
 */
abstract class LayoutBox {


	/**
	 * The first character index of this box, inclusive. The index is based on
	 * the original text of the source {@link Node}.
	 */
	int startIndex;
	/**
	 * The last character index of this box, exclusive.
	 */
	int endIndex;
	
	/**
	 * left is the x offset of the box within its line; right is used as the box width.
	 */
	float left;
	float right;
	
	Rect bounds;
	
	public Rect getBounds() {
		return bounds;
	}
	
	/**
	 * Returns the source {@link Node} item from which this box is derived.
	 */
	public abstract Node getSource();

	/**
	 * Returns the widths of the characters in this box.
	 */
	protected abstract float[] getCharWidths();

	public int getOffset() {
		return getSource().getIndexInContainer();
	}

	/**
	 * 
	 * @return the x coordinate of the character boundary nearest to {@code x}.
	 *         {@code bias[0]} receives the index of the character before that
	 *         boundary, <code>-1</code> for the left edge of the box
	 */
	protected abstract int hitTest(float x, int[] bias);

	/**
	 * Realize the appearance of this {@link LayoutBox} at the specified
	 * position in the canvas.
	 * 
	 * @param x
	 *            The x coordinate of top-left corner in canvas.
	 * @param y
	 *            The y coordinate of bottom (baseline) in canvas.
	 * @param height
	 *            The height of the line bounding this box.
	 */
	public abstract void draw(Canvas canvas, float x, float y, float height);
	
	/**
	 * The box spans one line gap around the line of the given height, centered on the baseline y.
	 * The right and bottom edges are inclusive, hence the -1.
	 */
	protected void layout(float x, float y, float height) {
		float startX = x + left;
		float endX = startX + right - 1;
		float startY = y - height - Metrics.lineGap/2;
		float endY = y + Metrics.lineGap/2 - 1;
		bounds = new Rect( (int) startX,  (int) startY, (int) endX, (int) endY);
	}
}
