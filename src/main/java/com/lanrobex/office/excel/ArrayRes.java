/*
 * Holds int ids of string-array resources; PanelSink passes CURRENCY_SYMBOL_ARRAY, DATE_ARRAY,
 * PHONE_ARRAY and TIME_ARRAY to getTextArray. The four assigned in the static block are not
 * compile-time constants, so their uses are read at run time rather than inlined.
 */
package com.lanrobex.office.excel;

public final class ArrayRes
{

    public static final int ARRAY_A = 2131427336;
    public static final int ARRAY_E = 2131427333;
    public static final int ARRAY_G = 2131427337;
    public static final int ARRAY_H = 2131427334;
    public static final int ARRAY_I = 2131427335;
    public static final int CURRENCY_SYMBOL_ARRAY;
    public static final int DATE_ARRAY;
    public static final int PHONE_ARRAY;
    public static final int TIME_ARRAY;

    static
    {
        CURRENCY_SYMBOL_ARRAY = 2131427330;
        DATE_ARRAY = 2131427331;
        PHONE_ARRAY = 2131427329;
        TIME_ARRAY = 2131427332;
    }

    public ArrayRes()
    {
    }
}
