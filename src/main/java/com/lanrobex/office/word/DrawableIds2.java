/*
 * Gathers int resource identifiers as named constants: fixed literals, plus one theme taken from
 * the generated R class. The shown code uses drawableG0 as the theme argument of SearchDialog's
 * Dialog constructor.
 */
package com.lanrobex.office.word;

import com.dydstud.docs.R;

public final class DrawableIds2 {
	public final static int drawableA = 2131230762;
	public final static int drawableA0 = 2131230725;
	public final static int drawableB = 2131230722;
	public final static int drawableB0 = 2131230769;
	public final static int drawableC = 2131230774;
	public final static int drawableC0 = 2131230776;
	public final static int drawableD0 = 2131230775;
	public final static int drawableE0 = 2131230758;
	public final static int drawableF0 = 2131230763;
	/**
	 * SearchDialog's constructor passes this to Dialog as a theme id, so it is read there as a
	 * style resource.
	 */
	public final static int drawableG0 = 2131230783;
	public final static int drawableH0 = 2131230761;
	public final static int drawableI0 = 2131230765;
	public final static int drawableJ0 = 2131230779;
	public final static int drawableK0 = 2131230770;
	public final static int drawableL0 = 2131230780;
	public final static int drawableM0 = 2131230766;
	public final static int drawableN0 = 2131230724;
	public final static int drawableO0 = 2131230767;
	public final static int drawableP0 = 2131230768;
	public final static int drawableQ0 = 2131230782;
	public final static int drawableR0 = 2131230773;
	public final static int drawableS0 = 2131230764;
	public final static int drawableT0 = 2131230778;
	public final static int drawableU0 = 2131230781;
	public final static int drawableV0 = 2131230771;
	public final static int drawableW0 = 2131230723;
	public final static int drawableX0 = 2131230772;
	public final static int drawableY0 = 2131230760;
	public final static int drawableZ0 = 2131230777;
	/**
	 * Unlike the fields above, this value comes from the app's generated R class, so it follows
	 * that style resource rather than a fixed literal.
	 */
	public final static int dialogTheme = R.style.WordMessageDialog;
}
