/*
 * Binds dated file entries to grid cells showing a thumbnail or large icon, the name and the
 * modified date. In mode 0 the grid has an extra first cell for a new item, so positions sit one
 * ahead of list indexes; other modes map positions straight through. Selection mode is a static
 * flag shared by every grid adapter, and selected cells are drawn in the accent color.
 */
package com.lanrobex.office.explorer.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrobex.office.explorer.ColorIds;
import com.lanrobex.office.explorer.DrawableIds;
import com.lanrobex.office.explorer.IdRes;
import com.lanrobex.office.explorer.LayoutIds;
import com.lanrobex.office.explorer.StringIds;
import com.lanrobex.office.explorer.model.DatedFile;
import com.lanrobex.office.explorer.model.FileEntry;
import com.lanrobex.office.explorer.cloudsync.FileUtils;
import com.lanrobex.office.explorer.shared.CommonUtils;
import com.lanrobex.office.explorer.shared.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class GridFileAdapter extends BaseFileAdapter {
	public static final int MODE_BROWSE = 0;
	public static final int MODE_SEARCH = 1;
	public static final int MODE_RECENT = 2;
	public static final int MODE_FAVORITES = 3;
	/**
	 * Static, so setting selection mode on one grid adapter changes it for all of them; it takes
	 * the place of the inherited per-instance flag here.
	 */
	protected static boolean sharedSelectionMode;
	/**
	 * One of the MODE constants; only 0 adds the extra first cell and shifts indexing.
	 */
	private int mode;
	private ImageLoader imageLoader;

	public GridFileAdapter(Context context, ArrayList<FileEntry> items,
			int mode) {
		super(context, items);
		this.mode = mode;
		imageLoader = new ImageLoader(context);
	}

	@Override
	public void setSelectionMode(boolean selection) {
		sharedSelectionMode = selection;
	}

	@Override
	public boolean isSelectionMode() {
		return sharedSelectionMode;
	}

	// in mode 0 the first cell is an extra entry that is not backed by an item
	@Override
	public int getCount() {
		return mode == 0 ? items.size() + 1 : items.size();
	}

	@Override
	public Object getItem(int i) {
		// In mode 0 with three items, getCount is 4, position 0 returns null for the new-item cell
		// and position 3 returns items.get(2).
		return mode == 0 ? i == 0 ? null : items.get(i - 1) : items.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View view, ViewGroup group) {
		View v = view;
		GridViewHolder holder;
		if (v == null) {
			v = LayoutInflater.from(context).inflate(LayoutIds.grid_file_item, null);
			holder = new GridViewHolder(this);
			holder.icon = ((ImageView) v.findViewById(IdRes.grid_icon));
			holder.title = ((TextView) v.findViewById(IdRes.file_name));
			holder.subtitle = ((TextView) v.findViewById(IdRes.file_info));
			v.setTag(holder);
		} else {
			holder = (GridViewHolder) v.getTag();
		}

		// The new-item cell resets both background colors and clears the subtitle, so a recycled
		// cell shows no file thumbnail background or date.
		if ((position == 0) && (mode == 0)) {
			holder.icon.setImageResource(DrawableIds.new_item_icon);
			holder.icon.setBackgroundColor(context.getResources().getColor(ColorIds.background));
			
			v.setBackgroundColor(context.getResources().getColor(ColorIds.background));
			
			holder.title.setText(context.getResources().getString(
					StringIds.new_item));
			holder.subtitle.setText("");
		} else {
			DatedFile file;
			// The cast needs every item to be a DatedFile.
			if (mode == 0) {
				file = (DatedFile) items.get(position - 1);
			} else {
				file = (DatedFile) items.get(position);
			}

			String filePath = file.getLabel();
			// The label is tried as a local path: an existing file gets a bitmap from the
			// ImageLoader stretched to fit, otherwise the large type icon is centered.
			if (new File(filePath).exists()) {
				Bitmap thumb = imageLoader.getBitmap(filePath);
				holder.icon.setImageBitmap(thumb);
				ImageView alicon = holder.icon;
				alicon.setScaleType(ImageView.ScaleType.FIT_XY);
			} else {
				int iconId = FileUtils.getFileLargeIconId(file);
				holder.icon.setImageResource(iconId);
				ImageView alicon = holder.icon;
				alicon.setScaleType(ImageView.ScaleType.CENTER);
			}

			holder.icon.setBackgroundResource(DrawableIds.thumbnail_bg);

			holder.title.setText(file.getName());
			Date date = file.getModified();
			// A missing modified date leaves the subtitle empty rather than keeping a recycled
			// value.
			if (date == null) {
				holder.subtitle.setText("");
			} else {
				holder.subtitle.setText(CommonUtils.formatDate(date));
			}

			// Both branches set background and text colors, so a recycled cell drops the previous
			// highlight; unselected text uses the accent color.
			if ((sharedSelectionMode) && (file.isSelected())) {
				v.setBackgroundColor(context.getResources().getColor(ColorIds.accent));
				holder.title.setTextColor(context.getResources().getColor(ColorIds.selected_text));
				holder.subtitle.setTextColor(context.getResources().getColor(ColorIds.selected_text));
			} else {
				v.setBackgroundColor(context.getResources().getColor(ColorIds.background));
				holder.title.setTextColor(context.getResources().getColor(ColorIds.accent));
				holder.subtitle.setTextColor(context.getResources().getColor(ColorIds.accent));
			}
		}

		return v;
	}
}
