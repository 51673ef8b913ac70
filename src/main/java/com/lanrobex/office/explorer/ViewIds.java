/*
 * Holds seventeen literal int constants, VIEW_a to VIEW_q, plus one constant taken from the
 * platform's style resources.
 */
package com.lanrobex.office.explorer;

public final class ViewIds {
	public static final int VIEW_a = 2131230730;
	public static final int VIEW_b = 2131230725;
	public static final int VIEW_c = 2131230734;
	public static final int VIEW_d = 2131230732;
	public static final int VIEW_e = 2131230728;
	public static final int VIEW_f = 2131230733;
	public static final int VIEW_g = 2131230723;
	public static final int VIEW_h = 2131230736;
	public static final int VIEW_i = 2131230737;
	public static final int VIEW_j = 2131230727;
	public static final int VIEW_k = 2131230729;
	public static final int VIEW_l = 2131230731;
	public static final int VIEW_m = 2131230724;
	public static final int VIEW_n = 2131230726;
	public static final int VIEW_o = 2131230722;
	public static final int VIEW_p = 2131230720;
	public static final int VIEW_q = 2131230735;

	/**
	 * Unlike the literals above, this value comes from android.R, so it follows the
	 * Animation_Dialog style defined by the Android framework.
	 */
	public final static int popup_animation = android.R.style.Animation_Dialog;
}
