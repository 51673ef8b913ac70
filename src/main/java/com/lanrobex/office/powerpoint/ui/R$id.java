/*
 * Integer identifier constants for view ids, one per name. The three powerpoint_navigate_goto ids
 * are assigned in the static initializer rather than at declaration, so unlike the other fields
 * they are not compile-time constants: they cannot serve as switch case labels and are read from
 * this class at run time instead of being inlined.
 */
package com.lanrobex.office.powerpoint.ui;

public final class R$id {
    public static final int powerpoint_navigate_goto_input;
    public static final int powerpoint_navigate_goto_negative_button;
    public static final int powerpoint_navigate_goto_positive_button;
    public static final int slide_content_wrapper = 2131624230;
    public static final int slide_hidden = 2131624239;
    public static final int slide_loading = 2131624235;
    public static final int slide_navigate_box = 2131624226;
    public static final int slide_navigate_goto = 2131624228;
    public static final int slide_navigate_next = 2131624229;
    public static final int slide_navigate_prev = 2131624227;
    public static final int slide_note_container = 2131624236;
    public static final int slide_note_content = 2131624237;
    public static final int slide_note_handle = 2131624238;
    public static final int slide_page = 2131624232;
    public static final int slide_zoom_control = 2131624231;
    public static final int slide_zoom_in = 2131624234;
    public static final int slide_zoom_out = 2131624233;

    static {
        powerpoint_navigate_goto_input = 2131624240;
        powerpoint_navigate_goto_negative_button = 2131624241;
        powerpoint_navigate_goto_positive_button = 2131624242;
    }
}
