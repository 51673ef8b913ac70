/*
 * Checks the current fragment's selection before a single-item action: with nothing chosen it
 * starts selection mode or warns, it rejects several items or a folder, and it hands off to the
 * activity only for exactly one file.
 */
package com.lanrobex.office.explorer;

import android.view.View;

import com.lanrobex.office.explorer.model.FileEntry;

import java.util.ArrayList;

class SelectionClickListener implements View.OnClickListener {
	final OfficeBaseActivity activity;

	SelectionClickListener(OfficeBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ArrayList<FileEntry> selectedItems = activity.currentFragment.getSelectedItems();
		// Null is treated like an empty selection.
		if (selectedItems == null || selectedItems.size() == 0) {
			if (activity.currentFragment.isSelectMode()) {
				activity.showMessageDialog(activity.getString(StringIds.no_item_selected));
			} else {
				activity.currentFragment.enterSelectionMode();
			}
		} else if (selectedItems.size() > 1) {
			activity.showMessageDialog(activity.getString(StringIds.multiple_items_selected));
		} else if (selectedItems.size() == 1) {
			if (selectedItems.get(0).isDirectory()) {
				activity.showMessageDialog(activity.getString(StringIds.folder_not_allowed));
			} else {
				activity.handleSingleSelection();
			}
		}
	}
}
