package com.lanrobex.office.explorer;

/**
 * Layout resource ids. Their values must match the generated resources.
 */
public final class LayoutIds {

	public final static int splash = 0x7f040006;

	public final static int main_tab = 0x7f040007;

}
