package com.lanrobex.office.word.documentModel.implementation;

/**
 * Tests if a value matches some condition.
 */
public interface ValueMatcher {
	/**
	 * Gets each stored value in turn.
	 */
	boolean matches(Object value);
}
