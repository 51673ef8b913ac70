/*
 * Shared layout constants and static settings: page and screen size defaults, padding, table and
 * line spacing, indent step, zoom factors and font size tables. The non-final fields are plain
 * static ints and doubles that any code can change, and EMPTY_LINE_HEIGHT is computed once at
 * class load, so it does not follow later changes to its inputs.
 */
package com.lanrobex.edit.rtf.layout;

import android.graphics.Color;

public abstract class Metrics {
	public static final String DEFAULT_FONT_NAME = "Serif";
	
	public static final int BLACK_COLOR = Color.BLACK;
	public static final int WHITE_COLOR = Color.WHITE;
	
	public static final String WORD_FILE_NAME_KEY = "WORDFILENAME";
	
	public static final int VALUE_1 = 1;
	public static final int VALUE_2 = 2;
	public static final int VALUE_3 = 3;
	public static final int VALUE_4 = 4;
	public static final int VALUE_100 = 100;
	public static final int VALUE_101 = 101;
	public static final int VALUE_102 = 102;
	public static final int VALUE_103 = 103;
	
	public static final String DATA_DIR = "/data/data/com.olive.office/";
	public static final String CONFIG_FILE_NAME = "config_word.ini";

	/**
	 * LayoutCanvas uses minHeight as the height of each page's white background.
	 */
	public static int minWidth = 480;
	public static int minHeight = 800;
	public static int margin = 10;
	public static int CELL_PADDING = 6;

	public static int TABLE_MARGIN = 12;
	public static int lineGap = 5;

	public static int BASE_LINE_HEIGHT = 24;
	/**
	 * 24 + 12 = 36 at class load.
	 */
	public static int EMPTY_LINE_HEIGHT = BASE_LINE_HEIGHT + TABLE_MARGIN;
	public static int lineSpacing = 2;

	public static int INDENT_STEP = 30;

	public static final int DEFAULT_FONT_SIZE = 12;
	public static int defaultFirstLineIndent = 0;
	/** One zoom step up or down multiplies sizes by these. */
	public static double zoomInFactor = 1.25;
	/**
	 * 0.8 × 1.25 = 1, so one step out undoes one step in.
	 */
	public static double zoomOutFactor = 0.8;
	/** Set by the viewer from its display and its defaults. */
	public static int screenWidth = 480;
	public static int screenHeight = 800;
	public static int marginTop, marginBottom, marginLeft, marginRight;
	public static int indent;
	public static int contentOffset;

	public static final Double LINE_HEIGHT_FACTOR = 1.3;
	public static final Double DESCENT_FACTOR = 0.8;

	public static final String[] COLOR_HEX_CODES = { "FF0000", "FF6600",
			"FFFF00", "00FF00", "0000FF", "333399", "800080" };
	public static final int[] STANDARD_FONT_SIZES = { 6, 7, 4, 3, 2, 12 };


	public static final int[] FONT_SIZE_TABLE = { 52, 44, 32, 30, 28, 24, 20,
			18, 15, 13 };
}
