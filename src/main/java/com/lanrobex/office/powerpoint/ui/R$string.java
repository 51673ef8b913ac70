/*
 * Integer identifier constants for string resources, one per name. The values are not in name
 * order: ppt_file_not_exists sorts after ppt_file_access_fail but holds the smaller value, so code
 * must refer to each string by its field and never by position or by arithmetic on these numbers.
 */
package com.lanrobex.office.powerpoint.ui;

public final class R$string {
    public static final int app_name = 2131165184;
    public static final int app_test = 2131165185;
    public static final int ppt_cancel = 2131165187;
    public static final int ppt_confirm = 2131165188;
    public static final int ppt_file_access_fail = 2131165192;
    public static final int ppt_file_extension_not_correct = 2131165193;
    public static final int ppt_file_not_exists = 2131165191;
    public static final int ppt_loading = 2131165189;
    public static final int ppt_navigate_goto_title = 2131165194;
    public static final int ppt_navigate_no_next = 2131165195;
    public static final int ppt_navigate_no_prev = 2131165196;
    public static final int ppt_navigate_no_slide = 2131165197;
    public static final int ppt_note_no_note = 2131165198;
    public static final int ppt_unknow = 2131165190;
    public static final int unique_ip_property = 2131165186;
}
