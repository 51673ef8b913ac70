package com.lanrobex.office.excel;

/**
 * Integer resource ids, all set in the static block so that no use site inlines them.
 */
public final class IntegerIds {

	public static final int integer1;
	public static final int integer2;
	public static final int integer3;
	public static final int integer4;

	static {
		integer1 = 2131034115;
		integer2 = 2131034113;
		integer3 = 2131034114;
		integer4 = 2131034112;
	}
}
