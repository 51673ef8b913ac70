package com.lanrobex.office.explorer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.lanrobex.office.explorer.AnimIds;
import com.lanrobex.office.explorer.IdRes;

/**
 * The explorer's title bar (shown in landscape): icon, title, path, the tabs and the menu button
 * at the right edge.
 */
public class ActionBar extends LinearLayout {

	public ActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Adds a tab just before the menu button; every tab is tab_width wide.
	 */
	public void addTab(TabItem item) {
		// getDimension gives pixels as a float; the fraction is dropped.
		int width = (int) getResources().getDimension(AnimIds.tab_width);
		// When there is no menu button, the index is -1 and addView appends the tab at the end.
		addView(item.getView(), indexOfChild(findViewById(IdRes.menu_button)),
				new LayoutParams(width, LayoutParams.MATCH_PARENT));
	}
}
