/*
 * Holds int constants color00 through color43 under the shared high half 0x7f06, and their low
 * bits match the numeric suffixes.
 */
package com.lanrobex.edit;

/**
 * The class only carries static finals, so callers read the fields directly and never create an
 * instance.
 */
public final class ColorIds
{

	/**
	 * The 44 values run from 0x7f060000 to 0x7f06002b with no gaps. All names have two digits, so
	 * file order equals value order here.
	 */
	public static final int color00 = 0x7f060000;

	public static final int color01 = 0x7f060001;

	public static final int color02 = 0x7f060002;

	public static final int color03 = 0x7f060003;

	public static final int color04 = 0x7f060004;

	public static final int color05 = 0x7f060005;

	public static final int color06 = 0x7f060006;

	public static final int color07 = 0x7f060007;

	public static final int color08 = 0x7f060008;

	public static final int color09 = 0x7f060009;

	/**
	 * color10 is 0x0a, which is 10, and the same suffix-to-low-bits rule holds for each entry
	 * below.
	 */
	public static final int color10 = 0x7f06000a;

	public static final int color11 = 0x7f06000b;

	public static final int color12 = 0x7f06000c;

	public static final int color13 = 0x7f06000d;

	public static final int color14 = 0x7f06000e;

	public static final int color15 = 0x7f06000f;

	public static final int color16 = 0x7f060010;

	public static final int color17 = 0x7f060011;

	public static final int color18 = 0x7f060012;

	public static final int color19 = 0x7f060013;

	public static final int color20 = 0x7f060014;

	public static final int color21 = 0x7f060015;

	public static final int color22 = 0x7f060016;

	public static final int color23 = 0x7f060017;

	public static final int color24 = 0x7f060018;

	public static final int color25 = 0x7f060019;

	public static final int color26 = 0x7f06001a;

	public static final int color27 = 0x7f06001b;

	public static final int color28 = 0x7f06001c;

	public static final int color29 = 0x7f06001d;

	public static final int color30 = 0x7f06001e;

	public static final int color31 = 0x7f06001f;

	public static final int color32 = 0x7f060020;

	public static final int color33 = 0x7f060021;

	public static final int color34 = 0x7f060022;

	public static final int color35 = 0x7f060023;

	public static final int color36 = 0x7f060024;

	public static final int color37 = 0x7f060025;

	public static final int color38 = 0x7f060026;

	public static final int color39 = 0x7f060027;

	public static final int color40 = 0x7f060028;

	public static final int color41 = 0x7f060029;

	public static final int color42 = 0x7f06002a;

	/**
	 * color43 is 0x2b, which is 43, the last value in use. A further color44 would take
	 * 0x7f06002c.
	 */
	public static final int color43 = 0x7f06002b;

}
