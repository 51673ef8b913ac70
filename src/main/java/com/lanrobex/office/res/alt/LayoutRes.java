/*
 * Holds eleven resource ID constants named after their own hex values; two sit at 0x7f030003 and
 * 0x7f030004, the rest between 0x7f03004b and 0x7f030059.
 */
package com.lanrobex.office.res.alt;

public final class LayoutRes {

    public static final int layout_7f03004f=0x7f03004f;

    public static final int layout_7f030054=0x7f030054;

    public static final int layout_7f030003=0x7f030003;

    public static final int layout_7f030050=0x7f030050;

    public static final int layout_7f030055=0x7f030055;

    public static final int layout_7f03004e=0x7f03004e;

    public static final int layout_7f030059=0x7f030059;

    public static final int layout_7f030057=0x7f030057;

    public static final int layout_7f03004b=0x7f03004b;

    public static final int layout_7f030058=0x7f030058;

    public static final int layout_7f030004=0x7f030004;
}
