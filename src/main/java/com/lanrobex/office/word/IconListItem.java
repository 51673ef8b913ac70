/*
 * Row for IconListAdapter with final fields. It loads its drawable from resources at construction,
 * or holds null when iconId is -1, and keeps the caller's type code.
 */
package com.lanrobex.office.word;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class IconListItem
{
    public final int type;
    public final Drawable icon;
    final IconListAdapter adapter;

    public IconListItem(IconListAdapter adapter, Resources resources, int iconId, int type)
    {
        this.adapter = adapter;

        if (iconId != -1)
        {
            icon = resources.getDrawable(iconId);
        }
        else
        {
            icon = null;
        }

        this.type = type;
    }
}
