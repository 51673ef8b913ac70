/*
 * Caches the child views of one checkable row so CheckableFileAdapter finds them once at inflation
 * and reads them back from the row's tag on reuse.
 */
package com.lanrobex.office.explorer.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class CheckableViewHolder {
	CheckBox checkBox;
	ImageView icon;
	TextView titleView;
	TextView subtitleView;
	RelativeLayout infoLayout;
	ImageView starButton;
	TextView sizeView;
	final CheckableFileAdapter adapter;

	CheckableViewHolder(CheckableFileAdapter adapter) {
		this.adapter = adapter;
	}
}
