/*
 * Backs a list of text-only menu entries: addItem appends a MenuItem2, and getView renders each
 * one as a TextView showing its text and enabled state, with the item stored as the view's tag.
 */
package com.lanrobex.office.word;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class MenuItemAdapter extends BaseAdapter {
	/**
	 * Raw list that holds only MenuItem2 objects, which getView casts back.
	 */
	private final ArrayList items = new ArrayList();

	private final LayoutInflater inflater;

	public MenuItemAdapter(Context context) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MenuItem2 item = (MenuItem2) getItem(position);

		View view;
		if (convertView == null) {
			// The menuItem layout's root must be a TextView, since the view is cast to one.
			view = inflater.inflate(LayoutIds.menuItem, parent, false);
		} else {
			view = convertView;
		}

		TextView menuItemView = (TextView) view;
		// The tag lets a click handler recover the MenuItem2 from the tapped view.
		menuItemView.setTag(item);
		menuItemView.setText(item.text);
		menuItemView.setEnabled(item.enabled);

		return view;
	}

	/**
	 * addItem does not call notifyDataSetChanged, so items added while the list is shown appear
	 * only when the caller does.
	 */
	public void addItem(String string, boolean enabled) {
		MenuItem2 item = new MenuItem2(this, string, enabled);
		items.add(item);
	}

}
