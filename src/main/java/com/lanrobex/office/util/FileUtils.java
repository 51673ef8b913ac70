package com.lanrobex.office.util;

/**
 * File name helpers of the editors.
 */
public class FileUtils {

	/**
	 * The last segment of a path, as shown to the user.
	 */
	public static String getDisplayName(String path) {
		return path.substring(path.lastIndexOf('/') + 1);
	}
}
