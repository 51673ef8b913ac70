/*
 * Holds the five literal ID constants alt IdRes declares plus six fields bound to R.id entries.
 */
package com.lanrobex.office.res.main;

public final class IdRes {

    public static final int id_7f090002=0x7f090002;

    public static final int id_7f090001=0x7f090001;

    public static final int id_7f090003=0x7f090003;

    public static final int id_7f090004=0x7f090004;

    public static final int id_7f090000=0x7f090000;

    /**
     * These six follow the IDs the build assigns through R.id; itemName reads viewer_item_title
     * rather than a name-style entry.
     */
    public static final int folderList = com.dydstud.docs.R.id.viewer_folder_list;

    public static final int confirmButton = com.dydstud.docs.R.id.viewer_confirm_button;

    public static final int itemName = com.dydstud.docs.R.id.viewer_item_title;

    public static final int itemPath = com.dydstud.docs.R.id.viewer_item_path;

    public static final int itemIcon = com.dydstud.docs.R.id.viewer_item_icon;

    public static final int itemRow = com.dydstud.docs.R.id.viewer_item_row;
}
