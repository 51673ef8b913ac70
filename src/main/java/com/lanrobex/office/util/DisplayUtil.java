package com.lanrobex.office.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Unit conversions between the document units (twips, points, EMU, 60000ths of a degree), the
 * drawing's master units (576 a inch) and the screen's pixels.
 */
public class DisplayUtil {
	private static final int TWIPS_PER_INCH = 1440;
	private static final int EMU_PER_INCH = 914400;
	private static final int MASTER_PER_INCH = 576;

	public static DisplayMetrics getDisplayMetrics() {
		return Resources.getSystem().getDisplayMetrics();
	}

	public static DisplayMetrics getMetrics() {
		return getDisplayMetrics();
	}

	/** Twips to points. */
	public static float getDimension(int twips) {
		return twips / 20f;
	}

	/** Points to twips. */
	public static int convertPoints(int points) {
		return points * 20;
	}

	/** A picture's size in EMU (as the Word model keeps it) to twips. */
	public static int toTwips(int emu) {
		return emu / 635;
	}

	public static int pixelsToTwips(int pixels, int dpi) {
		return (int) ((long) pixels * TWIPS_PER_INCH / dpi);
	}

	/** Twips to a picture's size in EMU. */
	public static int fromTwips(int twips) {
		return twips * 635;
	}

	/** EMU to master units. */
	public static int convertEmu(int emu) {
		return (int) ((long) emu * MASTER_PER_INCH / EMU_PER_INCH);
	}

	public static int toEmu(int emu) {
		return convertEmu(emu);
	}

	/** Hundredths of a point to master units. */
	public static int toUnits(int centiPoints) {
		return centiPoints * MASTER_PER_INCH / 7200;
	}

	/** 60000ths of a degree to degrees. */
	public static int convertAngle(int angle) {
		return angle / 60000;
	}
}
