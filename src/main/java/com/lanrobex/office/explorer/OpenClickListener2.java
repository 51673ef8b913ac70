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
		ArrayList<?> localArrayList = this.activity.fileBrowser.getSelectedItems();
		if ((localArrayList != null) && (localArrayList.size() != 0))
			this.activity.fileBrowser.showRenameDialog();
		else if (this.activity.fileBrowser.isSelectMode())
			this.activity.showMessage(this.activity
					.getString(StringIds.noItemsMessageRes));
		else
			this.activity.fileBrowser.toggleSelectMode();
	}
}
