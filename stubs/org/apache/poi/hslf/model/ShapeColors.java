/*
 * Stand-in for the colour helper of the modified POI the drawing code was written against (real
 * POI 3.9, scratchpad included, has no such class): packs and unpacks the channels of an ARGB int.
 * Called members only.
 */
package org.apache.poi.hslf.model;

public class ShapeColors {

	public static int make_color(int red, int green, int blue, int alpha) {
		return (alpha & 0xff) << 24 | (red & 0xff) << 16 | (green & 0xff) << 8 | blue & 0xff;
	}

	public static int alpha(int argb) {
		return argb >>> 24;
	}

	public static int red(int argb) {
		return argb >> 16 & 0xff;
	}

	public static int green(int argb) {
		return argb >> 8 & 0xff;
	}

	public static int blue(int argb) {
		return argb & 0xff;
	}
}
