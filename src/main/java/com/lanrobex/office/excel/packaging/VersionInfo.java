/*
 * A compile-time constant, so compiled callers keep their own copy.
 */
package com.lanrobex.office.excel.packaging;

public class VersionInfo {
	public static final String version = "1.0.77";
}
