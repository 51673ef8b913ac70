/*
 * Binds file entries to rows of an icon and a name, using the file_list_item layout and a holder
 * kept in the row tag so a recycled row skips the view lookups.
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

public class SimpleFileAdapter extends BaseFileAdapter {
	public SimpleFileAdapter(Context context, ArrayList<FileEntry> items) {
		super(context, items);
	}

	@Override
	public View getView(int i, View view, ViewGroup group) {
		View v = view;
		FileItemHolder holder;

		if (v == null) {
			v = LayoutInflater.from(context).inflate(LayoutIds.file_list_item, null);
			holder = new FileItemHolder(this);
			holder.icon = ((ImageView) v.findViewById(IdRes.file_icon));
			holder.title = ((TextView) v.findViewById(IdRes.file_name));
			v.setTag(holder);
		} else {
			holder = (FileItemHolder) v.getTag();
		}

		int thumb = DrawableIds.default_file_icon;
		FileEntry file = (FileEntry) items.get(i);
		// A directory takes the folder icon; any other entry takes the icon FileUtils returns for
		// its type.
		if (file.isDirectory()) {
			thumb = DrawableIds.folder_icon;
		} else {
			thumb = FileUtils.getFileIconId(file);
		}
		holder.icon.setImageResource(thumb);
		holder.title.setText(file.getName());

		// A color is set in both cases so no highlight carries over between recycled rows; the
		// accent applies only in selection mode to selected entries.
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
