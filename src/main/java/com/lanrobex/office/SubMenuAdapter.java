/*
 * Supplies the rows of MenuHelper's fallback submenu dialog, each row showing an item title and
 * enabled like the submenu item at the same index.
 */
package com.lanrobex.office;

import android.content.Context;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

class SubMenuAdapter extends ArrayAdapter {

	final MenuHelper owner;
	private final SubMenu menu;

	SubMenuAdapter(MenuHelper owner, Context context, int textViewResourceId, Object[] objects, SubMenu menu) {
		super(context, textViewResourceId, objects);
		this.owner = owner;
		this.menu = menu;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// Positions match submenu indices because showSubMenu builds the title list in item order.
		view.setEnabled(menu.getItem(position).isEnabled());
		return view;
	}
}
