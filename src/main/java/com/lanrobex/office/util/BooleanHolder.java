package com.lanrobex.office.util;

/**
 * A mutable boolean, for a method that hands back a second result.
 */
public class BooleanHolder {
	public boolean value;
}
