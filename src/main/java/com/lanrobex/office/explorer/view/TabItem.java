package com.lanrobex.office.explorer.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * One tab of the action bar: an icon that opens page <code>index</code> through the activity's
 * click listener.
 */
public class TabItem {
	private final ImageView view;

	public TabItem(ViewGroup container, int index, int iconRes) {
		view = new ImageView(container.getContext());
		view.setImageResource(iconRes);
		// CENTER draws the icon at its own size, without scaling.
		view.setScaleType(ImageView.ScaleType.CENTER);
		// The activity's click listener reads this tag to know which page to open.
		view.setTag(index);
		// The activity must implement View.OnClickListener; any other context throws
		// ClassCastException here.
		view.setOnClickListener((View.OnClickListener) container.getContext());
	}

	public View getView() {
		return view;
	}
}
