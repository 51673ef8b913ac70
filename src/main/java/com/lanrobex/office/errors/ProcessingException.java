/*
 * Checked exception with no added members and a pinned serialVersionUID.
 */
package com.lanrobex.office.errors;

public class ProcessingException extends Exception {
	private static final long serialVersionUID = 1L;

}
