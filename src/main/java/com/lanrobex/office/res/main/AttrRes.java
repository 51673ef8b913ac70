/*
 * Holds one attribute ID, the same value as alt AttrRes.
 */
package com.lanrobex.office.res.main;

public final class AttrRes {
    public static final int attr_7f010000 = 0x7f010000;
}
