/*
 * Shared constants: the intent extra key that carries the file path, and a fixed data directory
 * path.
 */
package com.lanrobex.edit.htm;

public interface HtmlViewerConstants {
	public static final String EXTRA_FILE_NAME = "TEXTFILENAME";
	public static final String DATA_DIR = "/data/data/com.olive.office/";

}
