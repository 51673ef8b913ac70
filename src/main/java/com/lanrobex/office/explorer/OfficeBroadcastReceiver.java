/*
 * Records a file sent by a "notify.recent.file" broadcast as a recent file, passing its path and
 * thumbnail path to RecentFileManager.
 */
package com.lanrobex.office.explorer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanrobex.office.explorer.model.FileEntry;
import com.lanrobex.office.explorer.cloudsync.RecentFileManager;

public class OfficeBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Putting the constant first means a broadcast with no action is ignored instead of
		// throwing.
		if("notify.recent.file".equals(action)){
			FileEntry file = new FileEntry();
			// If the extra is absent, getStringExtra returns null and the path is set to null.
			String filePath = intent.getStringExtra("filePath");
			file.setPath(filePath);
			String thumbnailPath = intent.getStringExtra("thumbnailPath");
			new RecentFileManager().addRecent(file, thumbnailPath, context);
		}
	}
}
