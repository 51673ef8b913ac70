package com.lanrobex.office.excel.view;

/**
 * Declare a clearable object or resource
 *
 */
public interface Clearable {

	/**
	 * Clear state
	 */
	void clear();
}
