package com.lanrobex.office.word;

/**
 * Fixed integer ids referenced by name. The literal values must stay unchanged wherever they are
 * matched by value.
 */
public final class ConfigIds {
	public static final int config7f040009 = 2130968585;
	public static final int config7f04000a = 2130968586;
	public static final int config7f04000b = 2130968587;
}
