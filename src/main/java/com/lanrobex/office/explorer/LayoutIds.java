/*
 * Layout ids for the explorer screens: two are literal values and the rest are read from R, with
 * panel_hide read from R.anim.
 */
package com.lanrobex.office.explorer;

import com.dydstud.docs.R;

public final class LayoutIds {

	public final static int splash = 0x7f040006;

	public final static int main_tab = 0x7f040007;

	public final static int checkable_file_item = R.layout.checkable_file_item;
	public final static int file_list_item = R.layout.file_list_item;
	public final static int grid_file_item = R.layout.grid_file_item;
	public final static int panel_hide = R.anim.panel_hide;
	public final static int login_dialog = R.layout.login_dialog;
	public final static int progress_dialog = R.layout.dialog_progress;
}
