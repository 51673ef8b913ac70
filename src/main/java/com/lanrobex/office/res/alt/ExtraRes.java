/*
 * Holds one resource ID; main StringRes holds the same value.
 */
package com.lanrobex.office.res.alt;

public final class ExtraRes {

    public static final int extra_7f0d0001=0x7f0d0001;
}
