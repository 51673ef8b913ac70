/*
 * Declares a begin() and end() pair, both without arguments or results.
 */
package com.lanrobex.office.word.documentModel;

public interface Transactional {
	public void begin();

	public void end();
}
