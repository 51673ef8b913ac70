/*
 * Relays broadcasts to RecentFragment. It logs every action it gets, and only
 * notify.recent.data.action makes the fragment reload its four sections and then repaint them.
 */
package com.lanrobex.office.explorer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class RecentReceiver extends BroadcastReceiver {
	final RecentFragment fragment;

	RecentReceiver(RecentFragment recentfragment) {
		super();
		fragment = recentfragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Log.e("Recent", "action--->" + action);
		if ("notify.recent.data.action".equals(action)) {
			fragment.onRefreshRequested();
			fragment.refreshLists();
		}
	}
}
