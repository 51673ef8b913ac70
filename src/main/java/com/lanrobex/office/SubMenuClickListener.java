/*
 * Handles a row click in MenuHelper's fallback submenu dialog by passing the matching submenu item
 * to the activity as a normal option selection.
 */
package com.lanrobex.office;

import android.content.DialogInterface;
import android.view.MenuItem;
import android.view.SubMenu;

class SubMenuClickListener implements android.content.DialogInterface.OnClickListener {

	final MenuHelper owner;
	private final SubMenu menu;

	SubMenuClickListener(MenuHelper owner, SubMenu menu) {
		this.owner = owner;
		this.menu = menu;
	}

	public void onClick(DialogInterface dialog, int which) {
		MenuItem item = menu.getItem(which);
		// which is the row index, equal to the submenu index; clicks on disabled items do nothing.
		if (item.isEnabled())
			owner.activity.onOptionsItemSelected(item);
	}
}
