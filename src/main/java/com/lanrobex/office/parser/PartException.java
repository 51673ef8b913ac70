package com.lanrobex.office.parser;

/**
 * A part the package does not hold.
 */
public class PartException extends ParseException2 {
	/**
	 * A ParseException2, so callers that catch parse failures catch this as well.
	 */
	private static final long serialVersionUID = 1L;
}
