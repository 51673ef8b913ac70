/*
 * Holds twenty-seven numbered int constants, color1 to color27, and one style value copied from R
 * when the class initializes.
 */
package com.lanrobex.office.excel;

import com.dydstud.docs.R;

public final class ColorIds {
	/**
	 * Set in place, so these are compile-time constants that the compiler inlines into any class
	 * that reads them.
	 */
	public static final int color1 = 2131230747;
	public static final int color2 = 2131230757;
	public static final int color3 = 2131230740;
	public static final int color4 = 2131230725;
	public static final int color5 = 2131230742;
	public static final int color6 = 2131230744;
	public static final int color7 = 2131230758;
	/**
	 * The only blank final here; it is set in the static block, so unlike its neighbours it is not
	 * a compile-time constant and cannot be a switch case label.
	 */
	public static final int color8;
	public static final int color9 = 2131230746;
	public static final int color10 = 2131230724;
	public static final int color11 = 2131230755;
	public static final int color12 = 2131230750;
	public static final int color13 = 2131230754;
	public static final int color14 = 2131230739;
	public static final int color15 = 2131230756;
	public static final int color16 = 2131230752;
	public static final int color17 = 2131230723;
	public static final int color18 = 2131230745;
	public static final int color19 = 2131230738;
	public static final int color20 = 2131230751;
	public static final int color21 = 2131230753;
	public static final int color22 = 2131230741;
	public static final int color23 = 2131230749;
	public static final int color24 = 2131230743;
	public static final int color25 = 2131230748;
	public static final int color26 = 2131230722;
	public static final int color27 = 2131230720;

	static {
		color8 = 2131230759;
	}

	// Styles read by name
	public static final int dialogTheme = R.style.xl_DialogTheme;
}
