/*
 * Holds one attribute resource ID as a compile-time int constant.
 */
package com.lanrobex.office.res.alt;

public final class AttrRes {
    public static final int attr_7f010000 = 0x7f010000;
}
