/*
 * Integer identifier constants for drawable resources, one per name. The values run consecutively
 * from the first field to the last and follow the alphabetical order of the names, so each base
 * name such as ppt_navigate_goto is directly followed by its suffixed variants.
 */
package com.lanrobex.office.powerpoint.ui;

public final class R$drawable {
    public static final int ppt_navigate_goto = 2130837852;
    public static final int ppt_navigate_goto_cancel = 2130837853;
    /**
     * The goto_cancel and goto_confirm entries have _click and _normal variants but no _disable
     * one, unlike goto, next, prev, zoom_in and zoom_out.
     */
    public static final int ppt_navigate_goto_cancel_click = 2130837854;
    public static final int ppt_navigate_goto_cancel_normal = 2130837855;
    public static final int ppt_navigate_goto_click = 2130837856;
    public static final int ppt_navigate_goto_confirm = 2130837857;
    public static final int ppt_navigate_goto_confirm_click = 2130837858;
    public static final int ppt_navigate_goto_confirm_normal = 2130837859;
    public static final int ppt_navigate_goto_disable = 2130837860;
    public static final int ppt_navigate_goto_icon = 2130837861;
    public static final int ppt_navigate_goto_input = 2130837862;
    public static final int ppt_navigate_goto_normal = 2130837863;
    public static final int ppt_navigate_goto_split = 2130837864;
    public static final int ppt_navigate_next = 2130837865;
    public static final int ppt_navigate_next_click = 2130837866;
    public static final int ppt_navigate_next_disable = 2130837867;
    public static final int ppt_navigate_next_normal = 2130837868;
    public static final int ppt_navigate_prev = 2130837869;
    public static final int ppt_navigate_prev_click = 2130837870;
    public static final int ppt_navigate_prev_disable = 2130837871;
    public static final int ppt_navigate_prev_normal = 2130837872;
    public static final int ppt_navigate_split = 2130837873;
    public static final int ppt_navigate_split_land = 2130837874;
    public static final int ppt_note_background = 2130837875;
    public static final int ppt_note_handle = 2130837876;
    public static final int ppt_progress_loading = 2130837877;
    public static final int ppt_zoom_in = 2130837878;
    public static final int ppt_zoom_in_click = 2130837879;
    public static final int ppt_zoom_in_disable = 2130837880;
    public static final int ppt_zoom_in_normal = 2130837881;
    public static final int ppt_zoom_out = 2130837882;
    public static final int ppt_zoom_out_click = 2130837883;
    public static final int ppt_zoom_out_disable = 2130837884;
    public static final int ppt_zoom_out_normal = 2130837885;
    public static final int ppt_zoom_split = 2130837886;
    public static final int ppt_zoom_split_land = 2130837887;
}
