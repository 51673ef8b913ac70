/*
 * Base list adapter over a raw list of file entries that keeps a selection-mode flag and reads or
 * resets the selected flag stored on each entry; subclasses build the row views. Because selection
 * lives on the items, getSelectedItems and clearSelection walk the whole list, and the item id is
 * simply the position.
 */
package com.lanrobex.office.explorer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lanrobex.office.explorer.model.FileEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseFileAdapter extends BaseAdapter {
	protected final Context context;
	protected LayoutInflater inflater;
	/**
	 * Raw list; selection reads cast each element to FileEntry, so every element must be one.
	 */
	protected List items;
	protected boolean selectionMode;

	public BaseFileAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	public void setSelectionMode(boolean selection) {
		selectionMode = selection;
	}

	public boolean isSelectionMode() {
		return selectionMode;
	}

	@Override
	public View getView(int index, View view, ViewGroup parent) {
		// Returns the recycled view untouched; subclasses override this to bind rows.
		return view;
	}

	public void removeItems(Object[] items) {
		for (Object item : items) {
			// Each element is cast to File before removal, and List.remove drops only the first
			// element equal to it.
			this.items.remove((File) item);
		}
	}

	/**
	 * Returns a new list, so adding to or clearing it does not change the adapter's items.
	 */
	public ArrayList<FileEntry> getSelectedItems() {
		ArrayList<FileEntry> selection = new ArrayList();
		for (int i = 0; i < items.size(); i++) {
			if (((FileEntry) items.get(i)).isSelected()) {
				selection.add((FileEntry) items.get(i));
			}
		}
		return selection;
	}

	public void clearSelection() {
		for (int i = 0; i < items.size(); i++) {
			((FileEntry) items.get(i)).setSelected(false);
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
}
