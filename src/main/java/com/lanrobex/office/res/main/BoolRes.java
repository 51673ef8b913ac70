/*
 * Holds four of the six boolean ID constants alt BoolRes declares, with identical values.
 */
package com.lanrobex.office.res.main;

public final class BoolRes  {
    public static final int bool_7f080004=0x7f080004;

    public static final int bool_7f080003=0x7f080003;

    public static final int bool_7f080002=0x7f080002;

    public static final int bool_7f080005=0x7f080005;
}
