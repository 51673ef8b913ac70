/*
 * Caches the checkbox, icon, title, subtitle, container and size views of one starred-file row for
 * StarredListAdapter.
 */
package com.lanrobex.office.explorer.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class StarredItemHolder
{
	final StarredListAdapter	adapter;
	CheckBox					checkBox;
	ImageView					icon;
	TextView					title;
	TextView					subtitle;
	RelativeLayout				container;
	TextView					sizeLabel;

	StarredItemHolder(StarredListAdapter adapter)
	{
		this.adapter = adapter;
	}

}
