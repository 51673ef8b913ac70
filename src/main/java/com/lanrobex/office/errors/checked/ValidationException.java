/*
 * Unchecked despite its package; describeError reports it as an invalid document.
 */
package com.lanrobex.office.errors.checked;

public class ValidationException extends RuntimeException {

	public ValidationException() {
	}
	
	public ValidationException(String detailMessage) {
		super(detailMessage);
	}
}
