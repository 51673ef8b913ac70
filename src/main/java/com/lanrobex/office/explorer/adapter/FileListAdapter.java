/*
 * Binds file entries to simple rows of an icon and a name, inflating a row only when none is
 * offered for reuse and caching its views in a FileListViewHolder stored as the row's tag.
 */
package com.lanrobex.office.explorer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrobex.office.explorer.ColorIds;
import com.lanrobex.office.explorer.DrawableIds;
import com.lanrobex.office.explorer.IdRes;
import com.lanrobex.office.explorer.LayoutIds;
import com.lanrobex.office.explorer.model.FileEntry;
import com.lanrobex.office.explorer.cloudsync.FileUtils;

import java.util.ArrayList;

public class FileListAdapter extends BaseFileAdapter {
	public FileListAdapter(Context context, ArrayList<FileEntry> items) {
		super(context, items);
	}

	@Override
	public View getView(int i, View view, ViewGroup group) {
		View v = view;
		FileListViewHolder holder;

		if (v == null) {
			v = LayoutInflater.from(context).inflate(LayoutIds.file_list_item, null);
			holder = new FileListViewHolder(this);
			holder.icon = ((ImageView) v.findViewById(IdRes.file_icon));
			holder.title = ((TextView) v.findViewById(IdRes.file_name));
			v.setTag(holder);
		} else {
			holder = (FileListViewHolder) v.getTag();
		}

		int iconId = DrawableIds.default_file_icon;
		FileEntry file = (FileEntry) items.get(i);
		// Directories always get the folder icon; any other entry gets the icon FileUtils chooses
		// for it.
		if (file.isDirectory()) {
			iconId = DrawableIds.folder_icon;
		} else {
			iconId = FileUtils.getFileIconId(file);
		}
		holder.icon.setImageResource(iconId);
		holder.title.setText(file.getName());

		// Both branches set a color, so a recycled row never keeps a highlight from its previous
		// entry; the accent shows only when selection mode is on and the entry is selected.
		if (selectionMode && file.isSelected()) {
			v.setBackgroundColor(context.getResources().getColor(
					ColorIds.accent));
		} else {
			v.setBackgroundColor(context.getResources().getColor(
					ColorIds.background));
		}

		return v;
	}
}
