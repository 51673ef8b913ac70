/*
 * Holds application package identifiers as public string constants, so other classes can name
 * those packages in one place.
 */
package com.lanrobex.office.explorer.shared;

public class AppPackages {

	public static final String  FAST_INH_PACKAGE = "com.dydstudios.fastinh";
	public static final String  MONEYPOST_PACKAGE = "moneypost.apika";
	public static final String FILE_EXPLORER_MINI_PACKAGE = "com.dydstudios.fileexplorermini";
	public static final String EMAIL_PACKAGE = "com.dydstudios.email";
}
