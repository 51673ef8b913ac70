/*
 * Starts or stops FTPServerService on each click and records the new state as open_ftp in the
 * olive_prefs preferences. Nothing is started, stopped or written unless
 * PreferenceConfig.rootDirectory names an existing directory. That directory is set as the
 * server's root before the service is touched.
 */
package com.lanrobex.office.explorer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences.Editor;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;

import com.lanrobex.office.explorer.swiftp.FTPServerService;
import com.lanrobex.office.explorer.swiftp.PreferenceConfig;
import com.lanrobex.office.explorer.swiftp.FtpServerState;

import java.io.File;

class FtpToggleListener implements OnClickListener {
	final FTPServiceActivity activity;

	FtpToggleListener(FTPServiceActivity ftpserviceactivity) {
		activity = ftpserviceactivity;
	}

	@Override
	public void onClick(View view) {
		Editor editor = activity.getSharedPreferences("olive_prefs", Context.MODE_PRIVATE).edit();
		// Clears any earlier error on every click, even when the directory check below fails.
		FtpServerState.setLastError(null);
		File file = new File(PreferenceConfig.rootDirectory);
		if (file.isDirectory()) {
			Intent intent = new Intent(activity, FTPServerService.class);
			FtpServerState.setRootDirectory(file);
			if (!FTPServerService.isRunning()) {
				activity.checkStorage();
				// Starting also needs external storage in the "mounted" state. Otherwise no
				// service starts and open_ftp is not written, though the commit below still runs.
				if ("mounted".equals(Environment.getExternalStorageState())) {
					activity.startService(intent);
					editor.putBoolean("open_ftp", true);
				}
			} else {
				activity.stopService(intent);
				editor.putBoolean("open_ftp", false);
			}
			// The commit sits inside the directory branch. With no directory, the only effect of
			// the click is the cleared last error.
			editor.commit();
        }
	}

}
