/*
 * Holds the app theme's style resource id as one literal constant.
 */
package com.lanrobex.office.explorer;

public final class ThemeIds {

	public final static int app_theme = 0x7f0b0000;

}
