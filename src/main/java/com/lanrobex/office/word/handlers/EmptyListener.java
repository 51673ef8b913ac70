/*
 * Called with no arguments each time a matching element is found.
 */
package com.lanrobex.office.word.handlers;

public interface EmptyListener {
	void run();
}
