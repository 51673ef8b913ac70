/*
 * Holds one grid cell's icon, title and subtitle views for GridFileAdapter to reuse.
 */
package com.lanrobex.office.explorer.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class GridViewHolder {
	ImageView icon;
	TextView title;
	TextView subtitle;
	final GridFileAdapter adapter;

	GridViewHolder(GridFileAdapter adapter) {
		this.adapter = adapter;
	}
}
