/*
 * Unchecked; describeError maps it to the invalid-document message, with optional detail text.
 */
package com.lanrobex.office.errors;

public class InvalidDocumentException extends RuntimeException {

	public InvalidDocumentException() {
	}
	
	public InvalidDocumentException(String detailMessage) {
		super(detailMessage);
	}
}
