/*
 * Animation resource ids for the viewer; hintAnimation and panel_slide_in name one animation, and
 * keyboard_slide_out and panel_slide_out name another, so editing one changes both.
 */
package com.lanrobex.office.excel;

import com.dydstud.docs.R;

/**
 * Animations of the panels, the keyboard and the hint.
 */
public final class AnimationIds {
	public static final int hintAnimation = R.anim.xl_slide_in;
	public static final int keyboard_slide_out = R.anim.xl_slide_out;
	public static final int panel_hide = R.anim.xl_fade_out;
	public static final int panel_show = R.anim.xl_fade_in;
	public static final int panel_slide_in = R.anim.xl_slide_in;
	public static final int panel_slide_out = R.anim.xl_slide_out;
}
