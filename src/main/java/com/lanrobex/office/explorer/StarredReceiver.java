/*
 * Relays broadcasts to StarredFragment. It logs every action it gets, and only
 * notify.starred.data.action makes it reload the starred list, clear selections and choose the
 * visible view.
 */
package com.lanrobex.office.explorer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class StarredReceiver extends BroadcastReceiver {
	final StarredFragment fragment;

	StarredReceiver(StarredFragment starredfragment) {
		super();
		fragment = starredfragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Log.e("Starred", "action--->" + action);
		if ("notify.starred.data.action".equals(action)) {
			// Reload, then refreshLists, then updateContent, so the view choice sees the new list
			// size.
			fragment.onRefreshRequested();
			fragment.refreshLists();
			fragment.updateContent();
		}
	}
}
