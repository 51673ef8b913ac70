/*
 * Holds five int constants; STATE_A and STATE_E are assigned in the static block, so unlike the
 * other three they are not compile-time constants.
 */
package com.lanrobex.office.excel;

public final class DrawableStates
{

    public static final int STATE_A;
    public static final int STATE_B = 2131296257;
    public static final int STATE_C = 2131296259;
    public static final int STATE_D = 2131296260;
    public static final int STATE_E;

    static
    {
        STATE_A = 2131296258;
        STATE_E = 2131296256;
    }

    public DrawableStates()
    {
    }
}
