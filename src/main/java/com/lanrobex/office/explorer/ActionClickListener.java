/*
 * Toolbar click handler that acts on the current fragment's selection. It goes ahead only when
 * exactly one item is selected. With nothing selected, it either enters select mode or reports
 * that nothing is selected.
 */
package com.lanrobex.office.explorer;

import android.view.View;

import java.util.ArrayList;

class ActionClickListener implements View.OnClickListener {
	final OfficeBaseActivity activity;

	ActionClickListener(OfficeBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ArrayList items = activity.currentFragment.getSelectedItems();
		if (items != null && items.size() != 0) {
			// Two or more selected items, for example three, only show the single-selection
			// message.
			if (items.size() > 1) {
				activity.showMessageDialog(activity.getString(StringIds.single_selection_required));
			}
			else {
				// The selection stays until the confirm dialog that this opens is answered.
				activity.currentFragment.onReloadRequested();
			}
		} else {
			if (activity.currentFragment.isSelectMode()) {
				activity.showMessageDialog(activity.getString(StringIds.noItemsMessageRes));
			}
			else {
				activity.currentFragment.toggleSelectMode();
			}
		}
	}
}
