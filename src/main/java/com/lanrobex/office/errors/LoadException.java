/*
 * Checked exception; the no-argument form leaves the detail message null.
 */
package com.lanrobex.office.errors;

public class LoadException extends Exception {

	public LoadException() {
		super();
	}

	public LoadException(String detailMessage) {
		super(detailMessage);
	}
}
