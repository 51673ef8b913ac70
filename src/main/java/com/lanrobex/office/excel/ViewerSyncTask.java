package com.lanrobex.office.excel;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Asks what to freeze at the selected cell and hands the choice on: the rows above it (mode 0),
 * the columns left of it (mode 1) or both (mode 2).
 */
class ViewerSyncTask implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

	private final ExcelViewer viewer;
	private final ToolbarListener listener;

	ViewerSyncTask(ExcelViewer viewer, ToolbarListener listener) {
		this.viewer = viewer;
		this.listener = listener;
	}

	void begin() {
		// Items are in mode order (rows, columns, both), so reordering them changes the mode sent.
		CharSequence[] items = { viewer.getString(StringIds.choiceThreeTitle), viewer.getString(StringIds.choiceFourTitle),
				viewer.getString(StringIds.freeze) };
		// The title reuses the freeze string of the third item.
		new AlertDialog.Builder(viewer).setTitle(StringIds.freeze).setItems(items, this).setOnCancelListener(this).show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Any index other than 0 or 1 falls through to mode 2.
		if (which == 0)
			listener.sendModeZero();
		else if (which == 1)
			listener.sendModeOne();
		else
			listener.sendModeTwo();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		listener.onReset();
	}
}
