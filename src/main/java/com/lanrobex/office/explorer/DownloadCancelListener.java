/*
 * When its dialog is cancelled, stops the transfer through the Box library Cancelable handed to
 * the constructor and shows a short toast saying the transfer was cancelled.
 */
package com.lanrobex.office.explorer;

import android.content.DialogInterface;
import android.widget.Toast;

import com.box.androidlib.Utils.Cancelable;

class DownloadCancelListener implements DialogInterface.OnCancelListener {
	final OfficeBaseActivity activity;
	private final Cancelable cancelable;

	DownloadCancelListener(OfficeBaseActivity activity, Cancelable cancelable) {
		this.activity = activity;
		this.cancelable = cancelable;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// The transfer is cancelled before the toast, so the message appears only after the stop
		// has been requested.
		cancelable.cancel();
		Toast.makeText(activity.getApplicationContext(), StringIds.transfer_cancelled,
				Toast.LENGTH_SHORT).show();
	}
}
