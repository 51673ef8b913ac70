package com.lanrobex.office.explorer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Redraws the FTP screen when Wi-Fi or the network connection changes.
 */
class WifiStateReceiver extends BroadcastReceiver {
	final FTPServiceActivity activity;

	WifiStateReceiver(FTPServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The intent's contents are ignored. Any received broadcast redraws the screen from the
		// current Wi-Fi and network state.
		activity.updateUi();
	}
}
