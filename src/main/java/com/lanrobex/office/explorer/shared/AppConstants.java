/*
 * Holds shared constants: preference file names, storage paths, byte-size units, and the
 * preference name, token key, action, request and result codes, and status values of a cloud
 * service sign-in.
 */
package com.lanrobex.office.explorer.shared;

import com.lanrobex.office.explorer.cloudsync.FileUtils;

public class AppConstants {
	public static final String PREFS_NAME = "olive_prefs";

	public static final String TEST_FILE_PATH = "sdcard//OliveTestFile";

	public static final String APP_DATA_DIR = "data/data/";

	/**
	 * Each unit is 1024 times the next smaller one, and the gigabyte value still fits in an int;
	 * CommonUtils.formatFileSize divides by these.
	 */
	public static final int BYTES_PER_GB = 1073741824;
	public static final int BYTES_PER_MB = 1048576;
	public static final int BYTES_PER_KB = 1024;

	public static final String SERVICE_KEY = "YOUR_BOX_API_KEY";

	public static final String BOX_PREFS_NAME = "box_prefs";
	public static final int BOX_SESSION_TYPE = 2;
	public static final String BOX_AUTH_TOKEN_KEY = "AUTH_TOKEN";
	public static final String BOX_ONE_CLOUD_ACTION = "com.box.android.ONE_CLOUD";
	public static final int BOX_REQUEST_AUTH = 3;
	public static final int BOX_REQUEST_CODE = 8000;
	public static final int BOX_RESULT_CODE = 8001;

	public static final int BOX_STATUS_OK = 1;
	public static final int BOX_STATUS_FAILED = 2;

	/**
	 * This is not a compile-time constant, so FileUtils computes it once when the class
	 * initializes and it keeps that first result.
	 */
	public final static String BASE_PATH = FileUtils.getExternalStoragePath();  
}
