/*
 * Checked exception for layout failures, built with or without a message.
 */
package com.lanrobex.office.word.layout;

public class LayoutException extends Exception {
	private static final long	serialVersionUID	= 1L;

    public LayoutException() {
        super();
    }

    public LayoutException(String s) {
        super(s);
    }
}
