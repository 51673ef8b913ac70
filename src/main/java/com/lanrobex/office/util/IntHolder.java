package com.lanrobex.office.util;

/**
 * A mutable int, for a method that hands back a second result.
 */
public class IntHolder {
	public int value;
}
