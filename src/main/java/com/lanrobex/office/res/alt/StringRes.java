/*
 * Holds string resource ID constants named after their own hex values; being compile-time
 * constants, their numbers are baked into readers when those compile.
 */
package com.lanrobex.office.res.alt;

public final class StringRes {

    /**
     * Values group into four low entries (0x7f0e0004, 0x7f0e0005, 0x7f0e0008, 0x7f0e0023), a lone
     * 0x7f0e004c, an unbroken run 0x7f0e0112 to 0x7f0e0121, a run 0x7f0e0134 to 0x7f0e0141 that
     * skips only 0x7f0e013b, and the pair 0x7f0e0216 and 0x7f0e0217.
     */
    public static final int string_7f0e011a=0x7f0e011a;

    public static final int string_7f0e0136=0x7f0e0136;

    public static final int string_7f0e0135=0x7f0e0135;

    public static final int string_7f0e013c=0x7f0e013c;

    public static final int string_7f0e011d=0x7f0e011d;

    public static final int string_7f0e0137=0x7f0e0137;

    public static final int string_7f0e013e=0x7f0e013e;

    public static final int string_7f0e0141=0x7f0e0141;

    public static final int string_7f0e0118=0x7f0e0118;

    public static final int string_7f0e0140=0x7f0e0140;

    public static final int string_7f0e0004=0x7f0e0004;

    public static final int string_7f0e0138=0x7f0e0138;

    public static final int string_7f0e0119=0x7f0e0119;

    /**
     * The type byte here is 0e, while main StringRes and alt ExtraRes use 0d, so these IDs do not
     * overlap theirs.
     */
    public static final int string_7f0e0216=0x7f0e0216;

    public static final int string_7f0e0117=0x7f0e0117;

    public static final int string_7f0e011b=0x7f0e011b;

    public static final int string_7f0e013f=0x7f0e013f;

    public static final int string_7f0e0008=0x7f0e0008;

    public static final int string_7f0e011e=0x7f0e011e;

    public static final int string_7f0e011c=0x7f0e011c;

    public static final int string_7f0e004c=0x7f0e004c;

    public static final int string_7f0e0115=0x7f0e0115;

    public static final int string_7f0e0005=0x7f0e0005;

    public static final int string_7f0e0121=0x7f0e0121;

    public static final int string_7f0e0120=0x7f0e0120;

    public static final int string_7f0e0112=0x7f0e0112;

    public static final int string_7f0e0114=0x7f0e0114;

    public static final int string_7f0e0139=0x7f0e0139;

    public static final int string_7f0e0113=0x7f0e0113;

    public static final int string_7f0e013a=0x7f0e013a;

    public static final int string_7f0e011f=0x7f0e011f;

    public static final int string_7f0e0116=0x7f0e0116;

    public static final int string_7f0e0023=0x7f0e0023;

    public static final int string_7f0e013d=0x7f0e013d;

    public static final int string_7f0e0217=0x7f0e0217;

    public static final int string_7f0e0134=0x7f0e0134;
}
