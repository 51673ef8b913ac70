/*
 * Caches the icon and title views of one icon-list row, with the IconListAdapter passed to its
 * constructor.
 */
package com.lanrobex.office.explorer.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class IconItemHolder
{
	final IconListAdapter	adapter;
	ImageView				icon;
	TextView				title;

	IconItemHolder(IconListAdapter adapter)
	{
		this.adapter = adapter;
	}
}
