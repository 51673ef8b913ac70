package com.lanrobex.edit.excel;

/**
 * Defines some keys for extras
 *
 */
public class ExcelExtraKeys {
	public static final String DEBUG_TAG = "Jordan_Debug";
	/**
	 * File name extra key for the file name of the excel file that need be opened.
	 */
	public static final String EXTRA_FILE_NAME = "excel_file_name";
	/**
	 * Key of a boolean extra that is set to true when the activity was started with the
	 * new-document action.
	 */
	public static final String EXTRA_IS_NEW_DOC = "is_new_doc";
}
