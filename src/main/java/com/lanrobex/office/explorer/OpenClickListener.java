/*
 * Click handler that shows the current fragment's delete dialog when any item is selected. With no
 * selection it enters select mode, or, if select mode is already on, reports that nothing is
 * selected.
 */
package com.lanrobex.office.explorer;

import android.view.View;

import java.util.ArrayList;

class OpenClickListener implements View.OnClickListener {
	final OfficeBaseActivity activity;

	OpenClickListener(OfficeBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ArrayList selectedItems = activity.currentFragment.getSelectedItems();
		if (selectedItems != null && selectedItems.size() != 0) {
			activity.currentFragment.showDeleteDialog();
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
