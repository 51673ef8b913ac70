/*
 * List adapter that shows each DocumentEntry title in a file_row view, with a checkbox for
 * multi-selection. Selection lives in a boolean array parallel to the item list; it is sized at
 * construction and reset by clearSelection. getCheckedItems returns the entries whose flags are
 * set. The checkbox is visible only in multi-select mode.
 */
package com.lanrobex.edit.gdocs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dydstud.docs.R;

import api.wireless.gdata.docs.data.DocumentEntry;

import java.util.ArrayList;
import java.util.List;

public class GDocsEntryAdapter extends BaseAdapter {
	Context context;
	List items;
	LayoutInflater inflater;
	private boolean[] checked;
	private boolean multiSelect = false;

	/**
	 * With a null list, checked stays unset, and getCount and getView need a non-null list.
	 */
	public GDocsEntryAdapter(Context context, List data){
		this.context = context;
		this.items = data;
		if (items != null) {
			checked = new boolean[items.size()];
		}
		inflater = LayoutInflater.from(context);
	}
	public void setMultiSelect(boolean newSetting){
		this.multiSelect = newSetting;
	}

	/**
	 * Must be called after the list changes size, so that checked keeps one slot for every
	 * position that bindView reads.
	 */
	public void clearSelection(){
		if (items != null) {
			checked = new boolean[items.size()];
		} else {
			checked = new boolean[0];
		}
	}
	
	/**
	 * Returns null when there is no item list and an empty array when nothing is checked. Each
	 * checked item must be a DocumentEntry, or the cast throws ClassCastException.
	 */
	public Object[] getCheckedItems(){
		if (items != null) {
			ArrayList goodItems = new ArrayList();
			for (int i=0;i< checked.length;i++){
				if (checked[i]){
					goodItems.add((DocumentEntry)items.get(i));
				}
			}
			return goodItems.toArray();
		} else {
			return null;
		}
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
		DocumentEntry entry = (DocumentEntry) items.get(position);
		if (parent != null) {
			parent.setFocusable(true);
			parent.setClickable(true);
			parent.setLongClickable(true);
		}
		// A recycled row view is reused when the list passes one, so bindView resets the label,
		// the checkbox visibility and the checked state on every call.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.file_row, parent, false);
		}
		bindView(convertView, entry, position);
		return convertView;
	}
	
	private void bindView(View convertView, DocumentEntry entry, int position) {
		((TextView) convertView.findViewById(R.id.ListLabel)).setText(entry.getTitle());
		CheckBox box = (CheckBox) convertView.findViewById(R.id.selected);
		box.setVisibility(multiSelect ? View.VISIBLE : View.GONE);
		box.setChecked(checked[position]);
	}
}
