/*
 * Handles a tap in a list shown inside an OfficeDialog, acting on the owning UpdateActivity by
 * position.
 */
package com.lanrobex.office.explorer;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.lanrobex.office.explorer.update.UpdateUtils;
import com.lanrobex.office.explorer.view.OfficeDialog;

class MenuItemClickListener implements AdapterView.OnItemClickListener {
	final UpdateActivity activity;
	private final OfficeDialog dialog;

	MenuItemClickListener(UpdateActivity paramUpdateActivity,
			OfficeDialog paramOfficeDialog) {
		this.activity = paramUpdateActivity;
		this.dialog = paramOfficeDialog;
	}

	@Override
	public void onItemClick(AdapterView<?> paramAdapterView, View paramView,
			int paramInt, long paramLong) {
		// Only positions 0 and 1 do anything; any other tap leaves the dialog open with nothing
		// changed.
		switch (paramInt) {
		case 0:
			// packageName is read from the activity at click time, so it must be set before the
			// list is tapped.
			this.activity.openMarket(this.activity.packageName);
			this.dialog.dismiss();
			break;
		case 1:
			// downloadUrl is likewise read at click time; the update time is saved after the
			// download is started, then the dialog is closed.
			this.activity.startDownload(this.activity.downloadUrl);
			UpdateUtils.saveUpdateTime((Context) this.activity);
			this.dialog.dismiss();
			break;
		default:
			break;
		}
	}
}
