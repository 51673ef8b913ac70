/*
 * Caches a folder row's name, path, icon and row views so a recycled row skips repeated view
 * lookups.
 */
package com.lanrobex.edit.util;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ViewHolder
{
	final FileListAdapter adapter;
	TextView nameView;
	TextView pathView;
	ImageView iconView;
	LinearLayout rowView;

	ViewHolder(FileListAdapter fileListAdapter) {
		this.adapter = fileListAdapter;
	}
}
