/*
 * Builds checkable list rows for file entries, reusing row views through a holder kept in the view
 * tag. Each row shows a checkbox in selection mode, alternating backgrounds, an icon, name,
 * subtitle and size, and files also get a star button whose state comes from the star store and
 * whose clicks go to StarClickListener.
 */
package com.lanrobex.office.explorer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrobex.office.explorer.DrawableIds;
import com.lanrobex.office.explorer.IdRes;
import com.lanrobex.office.explorer.LayoutIds;
import com.lanrobex.office.explorer.model.FileEntry;
import com.lanrobex.office.explorer.model.GDocsFile;
import com.lanrobex.office.explorer.cloudsync.FileUtils;
import com.lanrobex.office.explorer.cloudsync.StarredFileManager;
import com.lanrobex.office.explorer.shared.CommonUtils;

import java.util.List;

public class CheckableFileAdapter extends BaseFileAdapter {
	/**
	 * Star store shared with StarClickListener, which stars and unstars entries through this same
	 * instance.
	 */
	StarredFileManager starStore;

	public CheckableFileAdapter(Context context, List<FileEntry> items) {
		super(context, items);
		starStore = new StarredFileManager();
	}

	@Override
	public View getView(int i, View view, ViewGroup group) {
		View v = view;
		CheckableViewHolder holder;

		// Child views are looked up once when a row is inflated and cached in the holder; a
		// recycled row gets its holder back from the tag.
		if (v == null) {
			v = LayoutInflater.from(context).inflate(LayoutIds.checkable_file_item, null);
			holder = new CheckableViewHolder(this);
			holder.checkBox = ((CheckBox) v.findViewById(IdRes.check_box));
			holder.icon = ((ImageView) v.findViewById(IdRes.file_icon));
			holder.titleView = ((TextView) v.findViewById(IdRes.file_name));
			holder.subtitleView = ((TextView) v.findViewById(IdRes.file_info));
			holder.sizeView = ((TextView) v.findViewById(IdRes.file_size));
			holder.infoLayout = ((RelativeLayout) v.findViewById(IdRes.info_layout));
			holder.starButton = ((ImageView) v.findViewById(IdRes.star_button));
			v.setTag(holder);
		} else {
			holder = (CheckableViewHolder) v.getTag();
		}
		// The checkbox reflects the entry's own selected flag and is hidden outside selection
		// mode.
		if (selectionMode) {
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.checkBox
					.setChecked(((FileEntry) items.get(i)).isSelected());
		} else {
			holder.checkBox.setVisibility(View.GONE);
		}
		// Backgrounds alternate by position: rows 0 and 2 take the even drawable, row 1 the odd
		// one.
		if (i % 2 == 0) {
			v.setBackgroundResource(DrawableIds.list_item_bg_even);
		} else {
			v.setBackgroundResource(DrawableIds.list_item_bg_odd);
		}
		int iconId = DrawableIds.default_file_icon;
		FileEntry file = (FileEntry) items.get(i);
		// Folders take the folder icon, hide the info layout and skip all star handling below.
		if (file.isDirectory()) {
			iconId = DrawableIds.folder_icon;
			holder.infoLayout.setVisibility(View.GONE);
		} else {
			if ((file instanceof GDocsFile)) {
				holder.infoLayout.setVisibility(View.GONE);
			} else {
				holder.infoLayout.setVisibility(View.VISIBLE);
			}
			iconId = FileUtils.getFileIconId(file);
			holder.sizeView.setVisibility(View.VISIBLE);
			// An entry whose isStarred is true has its star button hidden and, further down, gets
			// no click listener.
			if (file.isStarred()) {
				holder.starButton.setVisibility(View.GONE);
			} else {
				holder.starButton.setVisibility(View.VISIBLE);
			}
			// The store's answer, not the entry's flag, sets the button's selected state and the
			// entry's hidden flag.
			if (starStore.isStarred(file, context)) {
				holder.starButton.setSelected(true);
				file.setHidden(true);
			} else {
				holder.starButton.setSelected(false);
				file.setHidden(false);
			}
		}
		holder.icon.setImageResource(iconId);
		holder.titleView.setText(file.getName());
		// The subtitle shows the image URL when one is set, otherwise the MIME type from
		// FileUtils.
		if (file.getImageUrl() == null) {
			holder.subtitleView.setText(FileUtils.getMimeType(file));
		} else {
			holder.subtitleView.setText(file.getImageUrl());
		}
		holder.sizeView.setText(CommonUtils.formatFileSize(file.getSize()));
		// A fresh listener is bound each time, so the button acts on the entry now shown in the
		// row.
		if (!file.isStarred()) {
			holder.starButton.setOnClickListener(new StarClickListener(this,
					file));
		}

		return v;
	}
}
