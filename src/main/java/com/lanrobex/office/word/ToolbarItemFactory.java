/*
 * Holds the toolbar's item table and builds each item's view. The constructor fills items and
 * records its size in itemCount. items is a LinkedHashMap keyed by integer id, so iteration
 * follows insertion order, not key order. createView turns one entry into a centred black TextView
 * with the icon above the title. As a side effect, it sets the editor's shared itemMinWidth and
 * itemIconSize from that icon's height.
 */
package com.lanrobex.office.word;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.LinkedHashMap;

public class ToolbarItemFactory {
	final WordEditor editor;
	private int itemCount;

	/**
	 * Raw map from Integer id to ToolbarItemConfig. Insertion order places 22 after 5 and 21 after
	 * 6.
	 */
	public LinkedHashMap items;

	public ToolbarItemFactory(WordEditor editor) {
		this.editor = editor;
		items = new LinkedHashMap();
		initItems();
	}

	/**
	 * unmask becomes the view's id and the editor receives its clicks. enabledFlag goes straight
	 * to setVisibility, so it must be VISIBLE, INVISIBLE or GONE.
	 */
	public View createView(int unmask, int resId, int stringId, Context C,
			int enabledFlag) {
		TextView text = new TextView(C);
		text.setText(this.editor.getResources().getString(stringId));
		text.setGravity(Gravity.CENTER);
		text.setTextColor(Color.BLACK);
		Drawable d = C.getResources().getDrawable(resId);
		// The height is read from a second load of the same resource through the editor's
		// resources, not from d.
		int h = this.editor.getResources().getDrawable(resId)
				.getMinimumHeight();
		// icon and item sizes follow the drawable's height
		if (h < 72) {
			// For example, a drawable 80 high falls in the middle band, giving a minimum width of
			// 84 and an icon of 42. Each call overwrites the editor's fields, so the last view
			// built decides them.
			editor.itemMinWidth = 60;
			editor.itemIconSize = 28;
		} else if (h < 96) {
			editor.itemMinWidth = 84;
			editor.itemIconSize = 42;
		} else {
			editor.itemMinWidth = 108;
			editor.itemIconSize = 54;
		}
		// The drawable is scaled to a square of itemIconSize rather than its intrinsic size.
		d.setBounds(0, 0, editor.itemIconSize, editor.itemIconSize);
		text.setCompoundDrawables(null, d, null, null);
		text.setId(unmask);
		text.setMinimumWidth(editor.itemMinWidth);
		text.setPadding(0, 2, 0, 2);
		text.setOnClickListener(this.editor);
		text.setVisibility(enabledFlag);
		return text;
	}

	/**
	 * Keys run from 1 to 12 and from 15 to 22, with 13 and 14 unused, so itemCount is 20 rather
	 * than the highest key.
	 */
	private void initItems() {
		// Items 1, 3 and 4 have visibility 0 (View.VISIBLE) and all others are GONE. Item 3 alone
		// has a non-zero enabled flag, GONE.
		items.put(1, new ToolbarItemConfig(this.editor,
				DrawableIds.drawableCI, StringIds.stringId_cb, 0,
				View.VISIBLE));
		items.put(2, new ToolbarItemConfig(this.editor,
				DrawableIds.drawableP0, StringIds.stringId_H, 0, View.GONE));
		items.put(3, new ToolbarItemConfig(this.editor,
				DrawableIds.drawableBW, StringIds.stringId_bu, View.GONE, 0));
		items.put(4, new ToolbarItemConfig(this.editor,
				DrawableIds.drawableEr, StringIds.stringId_ah, 0, 0));
		items.put(5, new ToolbarItemConfig(this.editor,
				DrawableIds.drawableCl, StringIds.stringId_ao, 0, View.GONE));
		items.put(22, new ToolbarItemConfig(this.editor,
				DrawableIds.drawableX0, StringIds.stringId_cQ, 0, View.GONE));

		items.put(6, new ToolbarItemConfig(this.editor,
				DrawableIds.drawableAC, StringIds.stringId_l, 0, View.GONE));
		items.put(21, new ToolbarItemConfig(this.editor,
				DrawableIds.drawableBh, StringIds.stringId_cO, 0, View.GONE));
		items.put(10, new ToolbarItemConfig(this.editor,
				DrawableIds.drawableDC, StringIds.stringId_V, 0, View.GONE));
		items.put(11, new ToolbarItemConfig(this.editor,
				DrawableIds.drawableQ0, StringIds.stringId_z, 0, View.GONE));
		items.put(12, new ToolbarItemConfig(this.editor,
				DrawableIds.drawableCE, StringIds.stringId_ar, 0, View.GONE));

		items.put(7, new ToolbarItemConfig(this.editor,
				DrawableIds.drawableBw, StringIds.stringId_cA, 0, View.GONE));

		items.put(8, new ToolbarItemConfig(this.editor,
				DrawableIds.drawableDX, StringIds.stringId_bU, 0, View.GONE));
		items.put(9, new ToolbarItemConfig(this.editor,
				DrawableIds.drawableBb, StringIds.stringId_et, 0, View.GONE));

		items.put(20, new ToolbarItemConfig(this.editor,
				DrawableIds.drawableAB, StringIds.stringId_aU, 0, View.GONE));

		items.put(19, new ToolbarItemConfig(this.editor,
				DrawableIds.drawableAM, StringIds.stringId_bj, 0, View.GONE));

		items.put(15, new ToolbarItemConfig(this.editor,
				DrawableIds.drawableBT, StringIds.stringId_ea, 0, View.GONE));
		items.put(16, new ToolbarItemConfig(this.editor,
				DrawableIds.drawableN, StringIds.stringId_ch, 0, View.GONE));
		items.put(17, new ToolbarItemConfig(this.editor,
				DrawableIds.drawableA0, StringIds.stringId_bd, 0, View.GONE));
		items.put(18, new ToolbarItemConfig(this.editor,
				DrawableIds.drawableF0, StringIds.stringId_bP, 0, View.GONE));

		// Cached once, so later changes to the public map are not reflected in getItemCount.
		this.itemCount = items.size();

	}

	public int getItemCount() {
		return itemCount;
	}
}
