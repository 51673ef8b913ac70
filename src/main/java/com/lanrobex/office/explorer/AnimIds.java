/*
 * Animation ids, plus one dimension id, as int constants: some are written as literals and the
 * rest are read from R.
 */
package com.lanrobex.office.explorer;

import com.dydstud.docs.R;

public final class AnimIds {

	public final static int slide_in = 0x7f0a0002;

	public final static int slide_out = 0x7f0a0000;

	public final static int fade_in = 0x7f0a0001;

	public final static int bottom_bar_enter = R.anim.bottom_bar_enter;
	public final static int tab_width = R.dimen.tab_width;
}
