/*
 * Holds one list row's icon and title views for FileListAdapter to reuse.
 */
package com.lanrobex.office.explorer.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class FileListViewHolder {
	ImageView icon;
	TextView title;
	final FileListAdapter adapter;

	FileListViewHolder(FileListAdapter adapter) {
		this.adapter = adapter;
	}
}
