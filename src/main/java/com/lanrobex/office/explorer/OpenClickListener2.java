/*
 * Click listener on OfficeBaseActivity that drives the current fragment's selection through one
 * button.
 */
package com.lanrobex.office.explorer;

import android.view.View;

import java.util.ArrayList;

class OpenClickListener2 implements View.OnClickListener {
	final OfficeBaseActivity activity;

	OpenClickListener2(OfficeBaseActivity paramOfficeBaseActivity) {
		this.activity = paramOfficeBaseActivity;
	}

	@Override
	public void onClick(View paramView) {
		ArrayList<?> localArrayList = this.activity.currentFragment.getSelectedItems();
		// A non-empty selection opens the rename dialog; an empty or null selection while in
		// select mode shows the noItemsMessageRes string as a message; otherwise select mode is
		// switched on.
		if ((localArrayList != null) && (localArrayList.size() != 0))
			this.activity.currentFragment.showRenameDialog();
		else if (this.activity.currentFragment.isSelectMode())
			this.activity.showMessageDialog(this.activity
					.getString(StringIds.noItemsMessageRes));
		else
			this.activity.currentFragment.toggleSelectMode();
	}
}
