/*
 * toComponents returns the array {hue, saturation, luminance, alpha}; fromComponents takes such an
 * array back to a colour, with hue computing each RGB channel.
 */
package com.lanrobex.graphics;

/**
 * Converts colours to and from hue, saturation and luminance, each from 0 to 255, keeping the
 * alpha of the colour given.
 */
public class ColorConverter {
	public static int[] toComponents(Color2 color) {
		int argb = color.getArgb();
		float r = ((argb >> 16) & 0xff) / 255f, g = ((argb >> 8) & 0xff) / 255f, b = (argb & 0xff) / 255f;
		float max = Math.max(r, Math.max(g, b)), min = Math.min(r, Math.min(g, b));
		float l = (max + min) / 2, h = 0, s = 0;
		if (max != min) {
			float d = max - min;
			s = l > 0.5f ? d / (2 - max - min) : d / (max + min);
			if (max == r) {
				h = (g - b) / d + (g < b ? 6 : 0);
			} else if (max == g) {
				h = (b - r) / d + 2;
			} else {
				h = (r - g) / d + 4;
			}
			h /= 6;
		}
		// Pure red (255, 0, 0) gives max 1, min 0, l 0.5, s 1 and h 0, so the result is {0, 255,
		// 128, 255}, since 127.5 rounds up.
		return new int[] { Math.round(h * 255), Math.round(s * 255), Math.round(l * 255), argb >>> 24 };
	}

	public static Color2 fromComponents(int[] hsl) {
		float h = hsl[0] / 255f, s = hsl[1] / 255f, l = hsl[2] / 255f;
		float r, g, b;
		if (s == 0) {
			r = g = b = l;
		} else {
			// Rounding can shift a channel: {0, 255, 128} gives l 128/255, q 1 and p 1/255, so red
			// comes back as (255, 1, 1).
			float q = l < 0.5f ? l * (1 + s) : l + s - l * s, p = 2 * l - q;
			r = hue(p, q, h + 1f / 3);
			g = hue(p, q, h);
			b = hue(p, q, h - 1f / 3);
		}
		// A three-element array gets opaque alpha.
		int alpha = hsl.length > 3 ? hsl[3] : 0xff;
		return new Color2(alpha << 24 | Math.round(r * 255) << 16 | Math.round(g * 255) << 8 | Math.round(b * 255), true);
	}

	private static float hue(float p, float q, float t) {
		if (t < 0) {
			t += 1;
		}
		if (t > 1) {
			t -= 1;
		}
		if (t < 1f / 6) {
			return p + (q - p) * 6 * t;
		}
		if (t < 1f / 2) {
			return q;
		}
		if (t < 2f / 3) {
			return p + (q - p) * (2f / 3 - t) * 6;
		}
		return p;
	}
}
