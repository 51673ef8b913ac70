/*
 * List adapter over a fixed set of seventeen icon rows, built once in the constructor. Each row is
 * an IconListItem holding a drawable and a type code. getView shows only the drawable, to the left
 * of an empty TextView, and stores the item as the view's tag so a click handler can retrieve it.
 * Positions double as ids and index the list directly.
 */
package com.lanrobex.office.word;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class IconListAdapter extends BaseAdapter
{
    /**
     * The constructor passes these codes as plain numbers: two rows of 0, one of 1, one of 2 and
     * thirteen of 3.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_TOGGLE = 1;
    public static final int TYPE_CHOICE = 2;
    public static final int TYPE_ACTION = 3;

    private final ArrayList items;
    private final LayoutInflater inflater;

    public IconListAdapter(Context context)
    {
        items = new ArrayList();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resources resources = context.getResources();
        // The order of these adds fixes each row's position and id, so inserting a row shifts
        // every later position.
        items.add(new IconListItem(this, resources, DrawableIds.drawableEf, 0));
        items.add(new IconListItem(this, resources, DrawableIds.drawableEd, 0));
        items.add(new IconListItem(this, resources, DrawableIds.drawableDK, 1));
        items.add(new IconListItem(this, resources, DrawableIds.drawableAv, 2));
        items.add(new IconListItem(this, resources, DrawableIds.drawableDv, 3));
        items.add(new IconListItem(this, resources, DrawableIds.drawableDD, 3));
        items.add(new IconListItem(this, resources, DrawableIds.drawableBV, 3));
        items.add(new IconListItem(this, resources, DrawableIds.drawableAs, 3));
        items.add(new IconListItem(this, resources, DrawableIds.drawableDF, 3));
        items.add(new IconListItem(this, resources, DrawableIds.drawableDO, 3));
        items.add(new IconListItem(this, resources, DrawableIds.drawableCF, 3));
        items.add(new IconListItem(this, resources, DrawableIds.drawableY0, 3));
        items.add(new IconListItem(this, resources, DrawableIds.drawableBm, 3));
        items.add(new IconListItem(this, resources, DrawableIds.drawableBx, 3));
        items.add(new IconListItem(this, resources, DrawableIds.drawableL0, 3));
        items.add(new IconListItem(this, resources, DrawableIds.drawableAt, 3));
        items.add(new IconListItem(this, resources, DrawableIds.drawableCQ, 3));
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        // An out-of-range position throws from ArrayList.get.
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View innerView = null;
        IconListItem iconListItem = (IconListItem) getItem(position);
        // A recycled view keeps its old content until it is refilled below, which is why the text
        // is cleared on every call.
        if (convertView == null)
        {
            innerView = inflater.inflate(LayoutIds.iconListItem, parent, false);
        }
        else
        {
            innerView = convertView;
        }

        // The cast requires the root of the iconListItem layout to be a TextView.
        TextView textView = (TextView) innerView;
        textView.setTag(iconListItem);
        textView.setText(null);
        // A row built with iconId -1 has a null icon and shows no drawable.
        textView.setCompoundDrawablesWithIntrinsicBounds(iconListItem.icon, null, null, null);
        return innerView;
    }
}
