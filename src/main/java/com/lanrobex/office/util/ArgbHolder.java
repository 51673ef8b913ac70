package com.lanrobex.office.util;

/**
 * A mutable int out-parameter; callers fill whichever field they name (a value, a start offset
 * or an ARGB colour).
 */
public class ArgbHolder {
	public int value;
	public int start;
	public int argb;
}
