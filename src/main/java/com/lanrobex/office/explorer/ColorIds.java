/*
 * Gathers color resource ids into one class, so the fragments' highlight code refers to ColorIds
 * instead of R.
 */
package com.lanrobex.office.explorer;

import com.dydstud.docs.R;

public final class ColorIds {

	/**
	 * The first thirteen constants are literal values and keep them whatever R holds. Only the
	 * last four, from R.color, are taken from the generated class.
	 */
	public final static int ftp_off = 0x7f090006;

	public final static int ftp_on = 0x7f09000c;

	public final static int list_text = 0x7f090002;

	public final static int list_background = 0x7f090001;

	public final static int border = 0x7f090000;

	public final static int list_text_selected = 0x7f090003;

	public final static int item_background = 0x7f090007;

	public final static int list_clicked = 0x7f09000b;

	public final static int accent_text = 0x7f090008;

	public final static int text_secondary = 0x7f090004;

	public final static int detail_text = 0x7f090009;

	public final static int footer_background = 0x7f09000a;

	public final static int accent = 0x7f090005;

	public final static int background = R.color.background;
	public final static int item_normal = R.color.item_normal;
	public final static int item_selected = R.color.item_selected;
	public final static int selected_text = R.color.selected_text;
}
