package com.lanrobex.office.util;

/**
 * A boolean that a callee can set for its caller.
 */
public class MutableFlag {
	public boolean value;
}
