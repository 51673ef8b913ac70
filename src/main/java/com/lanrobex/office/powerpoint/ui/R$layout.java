/*
 * Layout identifiers set in a static initializer, so neither is a compile-time constant.
 */
package com.lanrobex.office.powerpoint.ui;

public final class R$layout {
    public static final int powerpoint_main;
    public static final int powerpoint_navigate_goto_dialog;

    static {
        powerpoint_main = 2130903121;
        powerpoint_navigate_goto_dialog = 2130903122;
    }
}
