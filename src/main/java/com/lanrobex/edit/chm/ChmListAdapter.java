/*
 * Adapts a Vector of row-label strings into list rows, each with an icon and a title, and chooses
 * the icon from the label's ending. A label ending in /../ gets the parent icon, any other label
 * ending in / gets the folder icon, and the rest get the file icon; the marking slash is trimmed
 * before display. The three bitmaps are decoded once in the constructor and reused for every row.
 */
package com.lanrobex.edit.chm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrobex.res.DrawableIds;
import com.lanrobex.res.ViewId;

import java.util.Vector;

public class ChmListAdapter extends BaseAdapter
{
    /**
     * Row labels as produced by ChmContent.buildEntryNames; getView casts each one to String.
     */
    Vector items;

    Context context;

    LayoutInflater inflater;

    int layoutResId;

    private Bitmap folderBitmap;

    private Bitmap fileBitmap;

    private Bitmap parentBitmap;

    public ChmListAdapter(Context context, int resId, Vector items)
    {

        this.context = context;
        this.layoutResId = resId;
        this.items = items;
        this.inflater = LayoutInflater.from(context);

        fileBitmap = BitmapFactory.decodeResource(context.getResources(),
                DrawableIds.fileIcon);
        folderBitmap = BitmapFactory.decodeResource(context.getResources(),
                DrawableIds.folderIcon);
        parentBitmap = BitmapFactory.decodeResource(context.getResources(),
                DrawableIds.parentFolderIcon);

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
    public View getView(int position, View v, ViewGroup parent)
    {

        // A recycled row is reused as it stands, and only its icon and title are reset below, so
        // every branch has to set both.
        if (v == null)
        {
            v = inflater.inflate(layoutResId, null);
        }

        String title = (String) items.get(position);
        ImageView folderView = (ImageView) v.findViewById(ViewId.itemIcon);
        // The /../ check must come first because that label also ends in a slash. Trimming one
        // character shows /../ as /.. and sub/ as sub.
        if (title.endsWith("/../"))
        {
            folderView.setImageBitmap(parentBitmap);
            title = title.substring(0, title.length() - 1);
        }
        else if (title.endsWith("/"))
        {
            folderView.setImageBitmap(folderBitmap);
            title = title.substring(0, title.length() - 1);
        }
        else
        {
            folderView.setImageBitmap(fileBitmap);
        }
        TextView titleView = (TextView) v.findViewById(ViewId.itemTitle);
        titleView.setText(title);

        return v;
    }
}
