package com.lanrobex.graphics;

/**
 * An immutable colour held as one ARGB int. Colours given without alpha are opaque.
 */
public class Color2 {
	private final int argb;

	public Color2(int rgb) {
		this(rgb, false);
	}

	public Color2(int argb, boolean hasAlpha) {
		// Without alpha the top byte is forced to 0xff, whatever the argument held there.
		this.argb = hasAlpha ? argb : 0xff000000 | argb;
	}

	public Color2(int red, int green, int blue) {
		// Each component is masked to its low 8 bits, so 256 becomes 0.
		this(((red & 0xff) << 16) | ((green & 0xff) << 8) | (blue & 0xff));
	}

	public int getArgb() {
		return argb;
	}
}
