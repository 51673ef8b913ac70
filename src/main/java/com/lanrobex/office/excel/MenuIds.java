package com.lanrobex.office.excel;

import com.dydstud.docs.R;

/**
 * Menus of the spreadsheet viewer.
 */
public final class MenuIds {
	/**
	 * The ID is generated into R at build time.
	 */
	public static final int viewer_menu = R.menu.excel_viewer_menu;
}
