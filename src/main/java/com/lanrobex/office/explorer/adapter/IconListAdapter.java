/*
 * Shows a list of ResourceItem objects as rows with an image and a title. The image is decoded
 * from each item's raw resource. getView inflates a row only when no view is handed back for
 * reuse, and stores an IconItemHolder as the view's tag. Recycled rows then reuse the cached views
 * without looking them up again. Item ids are simply list positions.
 */
package com.lanrobex.office.explorer.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrobex.office.explorer.IdRes;
import com.lanrobex.office.explorer.LayoutIds2;
import com.lanrobex.office.explorer.model.ResourceItem;

import java.io.InputStream;
import java.util.ArrayList;

public class IconListAdapter extends BaseAdapter
{
	private Context	context;
	private ArrayList	items;

	public IconListAdapter(Context context, ArrayList items)
	{
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		IconItemHolder		holder;
		// The holder is built only for a newly inflated row. A reused row returns the holder set
		// here through getTag.
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(LayoutIds2.ICON_ITEM_LAYOUT, null);
			holder = new IconItemHolder(this);
			holder.icon = (ImageView) convertView.findViewById(IdRes.ICON_IMAGE);
			holder.title = (TextView) convertView.findViewById(IdRes.TITLE);
			convertView.setTag(holder);
		}
		else
		{
			holder = (IconItemHolder) convertView.getTag();
		}

		ResourceItem fileItem = (ResourceItem) items.get(position);

		// Every call to getView opens the item's raw resource again and decodes a new bitmap from
		// it, even for a row shown before.
		InputStream  is = context.getResources().openRawResource(fileItem.getResourceId()); 
		Bitmap  b =  BitmapFactory.decodeStream(is);

		holder.icon.setImageBitmap(b);

		holder.title.setText(fileItem.getTitle());
		return convertView;
	}
}
