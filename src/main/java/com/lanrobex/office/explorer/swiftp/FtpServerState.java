package com.lanrobex.office.explorer.swiftp;

import java.io.File;

/**
 * The FTP server's shared state: the folder it serves and the last error it met.
 */
public class FtpServerState {
	/**
	 * Null until set; createServer then serves PreferenceConfig.rootDirectory.
	 */
	private static File rootDirectory;
	/**
	 * Kept until the next failure replaces it; a later successful start does not clear it.
	 */
	private static String lastError;

	public static void setRootDirectory(File dir) {
		rootDirectory = dir;
	}

	public static File getRootDirectory() {
		return rootDirectory;
	}

	public static void setLastError(String error) {
		lastError = error;
	}

	public static String getLastError() {
		return lastError;
	}
}
