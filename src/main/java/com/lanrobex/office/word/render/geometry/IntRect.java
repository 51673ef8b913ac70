package com.lanrobex.office.word.render.geometry;

/**
 * Half-open rectangle: left and top are inside, right and bottom are not.
 */
public class IntRect {

	/**
	 * The y coordinate of the top of the rectangle
	 */
	public int top;

	/**
	 * The y coordinate of the bottom of the rectangle
	 */
	public int bottom;

	/**
	 * The x coordinate of the left side of the rectangle
	 */
	public int left;

	/**
	 * The x coordinate of the right side of the rectangle
	 */
	public int right;

	/**
	 * Creates a new empty rectangle. All coordinates are
	 * initialized to 0.
	 */
	public IntRect() {
		top = bottom = left = right = 0;
	}

	public IntRect(final int l, final int t, final int r, final int b) {
		top = t;
		bottom = b;
		left = l;
		right = r;
	}

	public boolean contains(final int x1, final int y1) {
		return (y1 >= top && y1 < bottom && x1 < right && x1 >= left);
	}

	public int height() {
		return (bottom - top);
	}

	/**
	 * Clips this rectangle to rect in place; a null rect leaves it unchanged, and an empty result
	 * becomes all zeros.
	 */
	public void intersect(final IntRect rect) {
		if (rect != null) {
			if (this.left < rect.left) {
				this.left = rect.left;
			}
			if (this.top < rect.top) {
				this.top = rect.top;
			}
			if (this.right > rect.right) {
				this.right = rect.right;
			}
			if (this.bottom > rect.bottom) {
				this.bottom = rect.bottom;
			}
			if (!isNonEmpty()) {
				this.left = this.right = this.top = this.bottom = 0;
			}
		}
	}

	public boolean isNonEmpty(){
		return (this.left < this.right && this.top < this.bottom);
	}

	public void offset(int xoff, int yoff) {
		this.left += xoff;
		this.right += xoff;
		this.top += yoff;
		this.bottom += yoff;
	}

	public void set(IntRect intRect) {
		this.top = intRect.top;
		this.bottom = intRect.bottom;
		this.left = intRect.left;
		this.right = intRect.right;
	}

	/**
	 * Takes a width and height, not a right and bottom; for example (10, 20, 5, 3) gives right 15
	 * and bottom 23.
	 */
	public void setBounds(int left, int top, int w, int h) {
		this.top = (top);
		this.bottom = (top+h);
		this.left = (left);
		this.right = (left+w);
	}

	@Override
	public String toString() {
		String s;
		s = "left=" + left;
		s += ",top=" + top;
		s += ",right=" + right;
		s += ",bottom=" + bottom;
		// The returned text has an opening parenthesis with no matching closing one.
		s = "attributes(" + s;
		return s;
	}

	public int width() {
		return (right - left);
	}
}
