/*
 * Shows starred FileEntry items as rows with an icon, name, MIME type and size. Rows alternate
 * between even and odd backgrounds. Rows are reused through a StarredItemHolder kept as the view's
 * tag. The inherited selectionMode flag controls two things. It decides whether each row shows a
 * checkbox with the file's selected state. It also decides whether tapping the row's container
 * unstars the file through StarRemoveListener.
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
import com.lanrobex.office.explorer.LayoutIds2;
import com.lanrobex.office.explorer.model.FileEntry;
import com.lanrobex.office.explorer.cloudsync.FileUtils;
import com.lanrobex.office.explorer.shared.CommonUtils;

import java.util.ArrayList;

public class StarredListAdapter extends BaseFileAdapter
{
	public StarredListAdapter(Context context, ArrayList items)
	{
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// The item is read before the row is prepared. An invalid position therefore fails before
		// any view is inflated.
		FileEntry file = (FileEntry) items.get(position);
		int resId = DrawableIds.DEFAULT_ICON;

		StarredItemHolder holder = null;
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(LayoutIds2.STARRED_ITEM_LAYOUT, null);
			holder = new StarredItemHolder(this);
			holder.checkBox = (CheckBox) convertView.findViewById(IdRes.CHECK_BOX);
			holder.icon = (ImageView) convertView.findViewById(IdRes.ICON);
			holder.title = (TextView) convertView.findViewById(IdRes.TITLE);
			holder.subtitle = (TextView) convertView.findViewById(IdRes.SUBTITLE);
			holder.container = (RelativeLayout) convertView.findViewById(IdRes.CONTAINER);
			holder.sizeLabel = (TextView) convertView.findViewById(IdRes.SIZE);

			convertView.setTag(holder);
		}
		else
		{
			holder = (StarredItemHolder) convertView.getTag();
		}

		// Every branch sets the checkbox visibility explicitly, because a recycled row may still
		// carry the state of its previous file.
		if (selectionMode)
		{
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.checkBox.setChecked(file.isSelected());
		}
		else
		{
			holder.checkBox.setVisibility(View.GONE);
		}

		// Backgrounds alternate by position: rows 0, 2, 4 get the even background and rows 1, 3, 5
		// the odd one.
		if (position % 2 == 0)
		{
			convertView.setBackgroundResource(DrawableIds.ROW_BG_EVEN);
		}
		else
		{
			convertView.setBackgroundResource(DrawableIds.ROW_BG_ODD);
		}

		// Folders always get the folder icon and a hidden size label. Files get an icon chosen by
		// FileUtils and a visible size label.
		if (file.isDirectory())
		{
			resId = DrawableIds.FOLDER_ICON;
			holder.sizeLabel.setVisibility(View.GONE);
		}
		else
		{
			resId = FileUtils.getFileIconId(file);
			holder.sizeLabel.setVisibility(View.VISIBLE);
		}

		holder.icon.setImageResource(resId);
		holder.title.setText(file.getName());
		holder.subtitle.setText(FileUtils.getMimeType(file));
		// The size text is set for folders too, though their label stays hidden.
		holder.sizeLabel.setText(CommonUtils.formatFileSize(file.getSize()));

		// In selection mode the listener is cleared, so a recycled row does not keep the listener
		// of the file it showed before, and a tap on the star selects the row as on a new row.
		if (!selectionMode)
			holder.container.setOnClickListener(new StarRemoveListener(this, file));
		else
		{
			holder.container.setOnClickListener(null);
			// Setting a non-null click listener makes a view clickable, and clearing the listener
			// does not undo that. So clickability is turned off here explicitly.
			holder.container.setClickable(false);
		}

		return convertView;
	}
}
