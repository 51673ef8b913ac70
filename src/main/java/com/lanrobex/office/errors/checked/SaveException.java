/*
 * Checked exception with a fixed serialVersionUID and no added members.
 */
package com.lanrobex.office.errors.checked;

public class SaveException extends Exception {

	private static final long serialVersionUID = 1763800561366015087L;

}
