/*
 * Holds six boolean resource ID constants, 0x7f080000 through 0x7f080005, each field named after
 * its own hex value.
 */
package com.lanrobex.office.res.alt;

public final class BoolRes  {
    public static final int bool_7f080004=0x7f080004;

    public static final int bool_7f080005=0x7f080005;

    public static final int bool_7f080002=0x7f080002;

    public static final int bool_7f080000=0x7f080000;

    public static final int bool_7f080003=0x7f080003;

    public static final int bool_7f080001=0x7f080001;
}
