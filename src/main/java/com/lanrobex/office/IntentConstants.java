package com.lanrobex.office;

/**
 * Intent actions and extras keys used by the application.
 */
public class IntentConstants {

	/**
	 * the extras key for a temporary document path
	 */
	public static final String TEMP_PATH = "com.lanrobex.office.TEMP_PATH";

	/**
	 * intent to start a new document
	 */
	public static final String ACTION_NEW_DOCUMENT = "com.lanrobex.office.Intent.NEW_DOCUMENT";

	/**
	 * intent to recover a document
	 */
	public static final String ACTION_RECOVER_DOCUMENT = "com.lanrobex.office.Intent.RECOVER_DOCUMENT";

	/**
	 * intent to open a recovery list
	 */
	public static final String ACTION_SHOW_RECOVERY_LIST = "com.lanrobex.office.Intent.SHOW_RECOVERY_LIST";


	/**
	 * External activity names are built by appending a suffix to the package, so changing the
	 * package renames every one of them.
	 */
	public static final String VIEWER_PACKAGE = "com.dydstud.docs";
	/**
	 * For example this yields com.dydstud.docs.OLIVEWORDVIEW.
	 */
	public static final String WORD_VIEW_ACTIVITY = VIEWER_PACKAGE + ".OLIVEWORDVIEW";
	public static final String TXT_VIEW_ACTIVITY = VIEWER_PACKAGE + ".OLIVETXTVIEW";
	public static final String EXCEL_VIEW_ACTIVITY = VIEWER_PACKAGE + ".OLIVEEXCELVIEW";
	public static final String PPT_VIEW_ACTIVITY = VIEWER_PACKAGE + ".OLIVEPPTVIEW";
	public static final String PDF_VIEW_ACTIVITY = VIEWER_PACKAGE + ".OLIVEPDFVIEW";
	public static final String HTM_VIEW_ACTIVITY = VIEWER_PACKAGE + ".OLIVEHTMVIEW";
	public static final String MHT_VIEW_ACTIVITY = VIEWER_PACKAGE + ".OLIVEMHTVIEW";
	public static final String NEW_PACKAGE = "com.lanrobex.new";
	/**
	 * Built the same way from NEW_PACKAGE, giving com.lanrobex.new.EXCEL.
	 */
	public static final String NEW_EXCEL_ACTION = NEW_PACKAGE + ".EXCEL";

}
