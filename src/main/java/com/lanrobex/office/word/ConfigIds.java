/*
 * Groups three fixed integer constants with an alias for the fade-out animation in the R class.
 */
package com.lanrobex.office.word;

import com.dydstud.docs.R;

public final class ConfigIds {
	public static final int config7f040009 = 2130968585;
	public static final int config7f04000a = 2130968586;
	public static final int config7f04000b = 2130968587;
	public static final int fadeOut = R.anim.word_fade_out;
}
