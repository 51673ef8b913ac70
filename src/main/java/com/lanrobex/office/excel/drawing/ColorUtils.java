/*
 * Integer color math on packed 0xAARRGGBB values. rgbToHsl and hslToRgb convert between RGB and an
 * HSL form where hue, lightness and saturation are each scaled to 0–255, and adjustLuminance and
 * tintColor are built on that pair. rgbToHsl packs its result as (H << 16) | (L << 8) | S, so
 * callers take lightness from bits 8–15 and saturation from the low byte, while hslToRgb takes its
 * arguments in (h, l, s) order. Colors that come back from hslToRgb always have alpha 0xff.
 */
package com.lanrobex.office.excel.drawing;

public class ColorUtils {
	
	/**
	 * Returns the largest of the three; when values tie, the result equals the tied value
	 * whichever branch is taken.
	 */
	public static int maxOfThree(int a, int b, int c) {
		int result;
		if (a > b) {
			if (a > c) {
				result = a;
			} else {
				result = c;
			}
		} else if (b > c) {
			result = b;
		} else {
			result = c;
		}

		return result;

	}
	
	/**
	 * Runs a color through several steps: an optional green boost, a saturation override, then a
	 * hue, lightness and saturation rescale chosen by whichever channel dominates.
	 */
	public static int tintColor(int color) {
		int r, g, b, h, s, l ;
		b = (color & 0x000000ff);
		g = (color & 0x0000ff00) >> 8;
		r = (color & 0x00ff0000) >> 16;
		//0xff is required in order to make it opaque for argb int representation.
		int tintedColor = 0xff000000 | (r << 16) | color | (g << 8) | b;
		
		//Make it more green if Green channel <= red channel and Green channel >= blue channel
		
		if(g <= r && g >= b ) {
			// Green gains 30% and is clamped, e.g. g = 200 gives 260, which becomes 255.
			g = (130 * g)/ 100;
			if(g > 255) {
				g = 255;
			}
			// The mask drops the original green byte of color so the boosted g fills that byte.
			tintedColor =  0xff000000 | (r << 16) | (color & 0xffff00ff) | (g << 8) | b;
		}
		int hsl = rgbToHsl(tintedColor);
		h = (hsl & 0x00ff0000) >> 16;
		l = (hsl & 0x0000ff00) >> 8;
		s = (hsl & 0x000000ff);
		// A color whose saturation is already above 179 is returned with only the green step
		// applied.
		if(s + 1 > 180 ) {
			return tintedColor;
		}
		s = s + 1;
		// Saturation is forced very high: s = 2 gives 3 * 80 = 240, and any s of 3 or more reaches
		// 320 or beyond and is clamped to 255.
		int newColor = s * 80;
		if(newColor > 255) {
			newColor = 255;
		}
		tintedColor = hslToRgb(h, l , newColor);
		b = (tintedColor & 0x000000ff);
		g = (tintedColor & 0x0000ff00) >> 8;
		r = (tintedColor & 0x00ff0000) >> 16;
		hsl = rgbToHsl(tintedColor);
		h = (hsl & 0x00ff0000) >> 16;
		l = (hsl & 0x0000ff00) >> 8;
		s = (hsl & 0x000000ff);
		// Each dominance test needs one channel to be at least 150% of both others, and the
		// branches are tried in the order green, red, blue.
		if(isGreenDominant(r, g, b)) {
			newColor = hslToRgb((h * 89)/100,((l * 96 ) / 100) * 90 / 100, (s * 40)/ 100);
		}
		else if(isRedDominant(r, g, b)) {
			// r is reused here to hold the hue scaled by 118% and clamped to 255.
			r = (h * 118)/100;
			if(r > 255) {
				r = 255;
			}
			// Lightness is raised by 167% and capped at 230, then taken down to 90%, e.g. l = 120
			// gives 200, then 180.
			newColor = hslToRgb(r, (((l * 167)/100 > 230)? 230 : ((l * 167)/100 )) * 90 / 100,(s * 60)/ 100);
		}
		else if(isBlueDominant(r, g, b)) {
			newColor = hslToRgb((h * 92)/100,(l * 90 ) / 100, (s * 42)/ 100);
		}
		else {
			newColor = tintedColor;
		}
		return newColor;
	}

	/*
	 * Given H, L, S in range of 0-255 returns an opaque RGB color with
	 * channels in range of 0-255
	 */
	public static int hslToRgb(int h, int l, int s) {
		int rd;
		int gd;
		int bd;

		// Zero saturation is a grey, so all three channels take the lightness value directly.
		if (s != 0) {
			int m2;
			if (l > 127) {
				// m2 is the upper channel level, an integer form of l + s - l*s/255 in which the
				// +127 rounds to nearest.
				m2 = l + s - ((l * s) + 127) / 255;
			} else {
				m2 = ((s + 255) * l + 127) / 255;
			}
			// m1 is the lower level, the same distance below l as m2 is above it.
			int m1 = l * 2 - m2;

			// Red and blue sample the hue a third of the 0–255 circle (85) on either side of
			// green, and hueToRgb wraps values that leave the range.
			rd = hueToRgb(m1, m2, h + 85);
			gd = hueToRgb(m1, m2, h);
			bd = hueToRgb(m1, m2, h - 85);
		} else {
			rd = l;
			gd = l;
			bd = l;
		}
		int ci = 0xff000000 | (rd << 16) | (gd << 8) | (bd << 0);

		return ci;
	}

	/**
	 * Picks a channel level from the hue's sector, where 255/6 = 42 is one sector: a rising ramp
	 * from m1 to m2 below 42, flat m2 up to 127, a falling ramp down to 170, and m1 after that.
	 * With m1 = 0, m2 = 255 and hue = 21 the ramp gives (255*21 + 21)/42 = 128. Only one wrap of
	 * 255 is applied in each direction.
	 */
	protected static int hueToRgb(int m1, int m2, int hue) {

		int v;

		if (hue < 0)
			hue += 255;

		if (hue > 255)
			hue -= 255;

		if (hue < (255 / 6))
			v = (m1 + (((m2 - m1) * hue + 21) / (255 / 6)));
		else if (hue < (255 / 2))
			v = (m2);
		else if (hue < ((2 * 255) / 3))
			v = (m1 + (((m2 - m1) * (((2 * 255) / 3) - hue) + 21) / (255 / 6)));
		else
			v = (m1);

		return v;
	}

	protected static boolean isBlueDominant(int r, int g, int b) {
		// Integer thresholds make the test inclusive: b = 150 and r = 100 pass, since 100 * 150 /
		// 100 = 150.
		return (b >= (r * 150 / 100) && b >= (g * 150 / 100));
	}

	protected static boolean isGreenDominant(int r, int g, int b) {
		return (g >= (r * 150 / 100) && g >= (b * 150 / 100));
	}

	protected static boolean isRedDominant(int r, int g, int b) {
		return (r >= (g * 150 / 100) && r >= (b * 150 / 100));
	}

	protected static int max(int a, int b) {

		return (a > b) ? a : b;
	}

	protected static int min(int a, int b) {
		return (a < b) ? a : b;
	}

	/*
	 * Given Color (RGB Struct) in range of 0-255 returns H, L, S in range of
	 * 0-255, packed as (H << 16) | (L << 8) | S
	 */

	public static int rgbToHsl( int ci)
	     {
	        int r, g, b;
	        int mn, mx, sm, df;
	        int h, s, l;
	        r = (ci & 0x00ff0000) >> 16;
	        g = (ci & 0x0000ff00) >> 8;
	        b = (ci & 0x000000ff);
	        mx = max(max(r, g), b);
	        mn = min(min(r, g), b);

	        sm = mx + mn;
	        // Lightness is the integer average of the largest and smallest channel.
	        l = (sm / 2);

	        if (mx == mn) {
	            h = s = 0;
	        } else {

	            df = mx - mn;

	            // Light colors divide by the distance from white (510 - sum) rather than the sum,
	            // and adding half the divisor rounds to nearest.
	            if (l > 127)
	                s = (255 * df + (510 - mx - mn) / 2) / (510 - mx - mn);
	            else
	                s = (255 * df + sm / 2) / sm;

	            // Each channel's distance below the maximum is scaled to a 42-wide sector of the
	            // hue circle.
	            int rd = ((mx - r) * 42 + df / 2) / df;
	            int gd = ((mx - g) * 42 + df / 2) / df;
	            int bd = ((mx - b) * 42 + df / 2) / df;

	            // The hue sector starts at 0, 85 or 170 depending on which channel is the maximum;
	            // red checked first wins ties.
	            if (r == mx)
	                h = (bd - gd);
	            else if (g == mx)
	                h = (rd + 85 - bd);
	            else
	                h = (gd + 170 - rd);

	            // A red-sector hue can come out negative, so it is wrapped back into 0–255.
	            if (h < 0)
	                h += 255;
	            if (h > 255)
	                h -= 255;
	        }

	        ci = (h << 16) | (l << 8) | (s << 0);
	        return ci;
	    }

	// positive = lighter
	// negative = darker
	public static int adjustLuminance(double percent, int argb) {
		// A zero percent returns argb unchanged, alpha included; any other value returns an opaque
		// color from hslToRgb.
		if (0.0 != percent) {
			int h, s, l;

			// We convert RGB to HSL, and then alter L by percent,
			// then convert back to RGB
			int hsl = rgbToHsl(argb);
			h = (hsl & 0x00ff0000) >> 16;
			l = (hsl & 0x0000ff00) >> 8;
			s = (hsl & 0x000000ff);
			// percent is a fraction: 0.5 turns l = 100 into 100*0.5 + 127.5 = 177, moving halfway
			// toward white, while -0.25 turns l = 100 into 75.
			if (percent >= 0.0) {
				// lighter
				l = (int) (l * (1.0 - percent) + (255.0 - 255.0 * (1.0 - percent)));
			} else {
				// darker
				l = (int) (l * (1.0 + percent));
			}
			// Percents beyond ±1.0 can push l outside 0–255, so it is clamped before conversion.
			l = (l > 255) ? 255 : l;
			l = (l < 0) ? 0 : l;
			argb = hslToRgb(h, l, s);
		}
		return argb;
	}
}
