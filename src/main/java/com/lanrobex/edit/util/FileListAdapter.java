/*
 * List adapter that shows a chooser's folders, one row per entry, each with a name, a full path
 * ending in "/" and an icon. Below the root, the constructor inserts a placeholder at position 0
 * into the caller's own list. That keeps the positions the click listener reads in line with the
 * rows, and row 0 is drawn as a link to the parent folder. Rows are recycled through a ViewHolder
 * stored in the view's tag.
 */
package com.lanrobex.edit.util;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrobex.office.res.main.DimenRes;
import com.lanrobex.office.res.main.DrawableRes;
import com.lanrobex.office.res.main.IdRes;
import com.lanrobex.office.res.main.LayoutRes;

import java.io.File;
import java.util.ArrayList;

public class FileListAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	private Context context;

	private ArrayList files;
	private File currentDir;
	private boolean isRoot;
	
	public FileListAdapter(Context c, ArrayList f, File cDir, boolean root)
	{
		this.inflater = LayoutInflater.from(c);
		
		this.context = c;
		this.files = f;
		this.isRoot = root;
		this.currentDir = cDir;
		// the first entry leads to the parent folder
		if(!root) this.files.add(0, new File(""));
	}

	@Override
	public int getCount()
	{
		return this.files.size();
	}

	@Override
	public Object getItem(int position)
	{
		return this.files.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder;
		
		// A new row is inflated and its child views are looked up once; a recycled row reuses the
		// holder in its tag, so every field must be reset below for the current position.
		if(convertView == null)
		{
			viewHolder = new ViewHolder(this);
			convertView = inflater.inflate(LayoutRes.folderListItem, null);
			viewHolder.nameView = (TextView)convertView.findViewById(IdRes.itemName);
			viewHolder.pathView = (TextView)convertView.findViewById(IdRes.itemPath);
			viewHolder.iconView = (ImageView)convertView.findViewById(IdRes.itemIcon);
			viewHolder.rowView = (LinearLayout)convertView.findViewById(IdRes.itemRow);
			convertView.setTag(viewHolder);
		}
		
		else viewHolder = (ViewHolder)convertView.getTag();
		
		if(position == 0 && !this.isRoot)
		{
			viewHolder.nameView.setText(DimenRes.parentFolderLabel);
			viewHolder.pathView.setText(parentPath(currentDir.getAbsolutePath()));
			viewHolder.iconView.setImageDrawable(context.getResources().getDrawable(DrawableRes.parentFolderIcon));
		}
		
		else
		{
			viewHolder.nameView.setText(((File)this.files.get(position)).getName());
			viewHolder.pathView.setText(((File)this.files.get(position)).getAbsolutePath() + "/");
			viewHolder.iconView.setImageDrawable(context.getResources().getDrawable(DrawableRes.folderIcon));
		}
		
		// Odd rows get a gray background and even rows white, giving alternating stripes.
		if(position % 2 == 1) viewHolder.rowView.setBackgroundColor(Color.GRAY);
		else viewHolder.rowView.setBackgroundColor(Color.WHITE);
		
		return convertView;
	}
	
	
	/**
	 * Drops the last path segment and keeps a trailing slash: "/sdcard/docs" splits into "",
	 * "sdcard", "docs" and yields "/sdcard/".
	 */
	private String parentPath(String currentPath)
	{
		String parentPath = "";
		String[] segments = currentPath.split("/");
		
		for(int i = 0;i < segments.length - 1;i ++)
		{
			parentPath += segments[i] + "/";
		}
		
		return parentPath;
	}
}
