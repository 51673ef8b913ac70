/*
 * Routes a click on an action button through the current fragment's selection, so a first click
 * with nothing chosen starts selection mode and a later click acts on the chosen items.
 */
package com.lanrobex.office.explorer;

import android.view.View;

import com.lanrobex.office.explorer.model.FileEntry;

import java.util.ArrayList;

class ActionClickListener2 implements View.OnClickListener {
	final OfficeBaseActivity activity;

	ActionClickListener2(OfficeBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ArrayList<FileEntry> selectedItems = activity.currentFragment.getSelectedItems();
		// A null list counts as empty; once in select mode, clicking with nothing chosen shows a
		// warning instead.
		if (selectedItems == null || selectedItems.size() == 0) {
			if (activity.currentFragment.isSelectMode()) {
				activity.showMessageDialog(activity.getString(StringIds.no_item_selected));
			} else {
				activity.currentFragment.enterSelectionMode();
			}
		} else {
			activity.currentFragment.applySelection();
			activity.currentFragment.showSelectionActions();
		}
	}
}
