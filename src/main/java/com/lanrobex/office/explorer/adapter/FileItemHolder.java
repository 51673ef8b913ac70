/*
 * Caches the icon and title views of one list row, with the SimpleFileAdapter passed to its
 * constructor.
 */
package com.lanrobex.office.explorer.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class FileItemHolder
{
	final SimpleFileAdapter	adapter;
	ImageView				icon;
	TextView				title;

	FileItemHolder(SimpleFileAdapter adapter)
	{
		this.adapter = adapter;
	}
}
