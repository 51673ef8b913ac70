package com.lanrobex.office.explorer.swiftp;

import android.content.Context;
import android.os.Environment;

/**
 * Where the FTP server keeps its settings, and the folder it serves.
 */
public class PreferenceConfig {

	/**
	 * Read once, when the class loads. It is public and mutable, so callers can change it.
	 */
	public static String rootDirectory = Environment.getExternalStorageDirectory().getPath();

	public static String getPrefsName() {
		return "ftp_prefs";
	}

	public static int getPrefsMode() {
		// Other apps cannot read this file, which holds the FTP login.
		return Context.MODE_PRIVATE;
	}
}
