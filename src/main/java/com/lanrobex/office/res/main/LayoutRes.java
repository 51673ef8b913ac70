package com.lanrobex.office.res.main;

import com.dydstud.docs.R;

/**
 * Layout resources read through this holder.
 */
public final class LayoutRes {
    public static final int saveFolderChooser = R.layout.viewer_save_folder_chooser;
    public static final int folderListItem = R.layout.viewer_list_item;

    public static final int colorPickerDialog = com.dydstud.docs.R.layout.word_color_picker_dialog;

    public static final int simpleColorDialog = com.dydstud.docs.R.layout.word_simple_color_dialog;

    public static final int simpleColorPickerDialog = com.dydstud.docs.R.layout.word_simple_color_picker_dialog;

    public static final int errorTitle = com.dydstud.docs.R.layout.error_title;
}
