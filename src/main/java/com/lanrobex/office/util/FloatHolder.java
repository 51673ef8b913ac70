package com.lanrobex.office.util;

/**
 * A mutable float, for a method that hands back a second result.
 */
public class FloatHolder {
	public float value;
}
