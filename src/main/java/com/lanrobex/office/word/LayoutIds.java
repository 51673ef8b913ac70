package com.lanrobex.office.word;

import com.dydstud.docs.R;

/**
 * Layout resource ids used by the Word dialogs and screens.
 */
public final class LayoutIds {
    public static final int DIALOG_INPUT = R.layout.word_dialog_input;
    public static final int actionChoiceDialog = R.layout.word_action_choice_dialog;
    public static final int bookmarkDialog = R.layout.word_bookmark_dialog;
    public static final int bookmark_list_item = R.layout.word_bookmark_list_item;
    public static final int bookmark_name_dialog = R.layout.word_bookmark_name_dialog;
    public static final int buttonGroupDialog = R.layout.word_button_group_dialog;
    public static final int charsetDialog = R.layout.word_charset_dialog;
    public static final int charsetItem = R.layout.word_charset_item;
    public static final int choiceDialog = R.layout.word_choice_dialog;
    public static final int choiceDialogLayout = R.layout.word_choice_dialog_layout;
    public static final int dialogLayout = R.layout.word_dialog_layout;
    public static final int editActionDialog = R.layout.word_edit_action_dialog;
    public static final int wordEditor = R.layout.word_editor;
    public static final int encodingDialog = R.layout.word_encoding_dialog;
    public static final int fileSaveAs = R.layout.word_file_save_as;
    public static final int fontFormatDialog = R.layout.word_font_format_dialog;
    public static final int fontNameItem = R.layout.word_font_name_item;
    public static final int hyperlink_dialog = R.layout.word_hyperlink_dialog;
    public static final int hyperlink_dialog_header = R.layout.word_hyperlink_dialog_header;
    public static final int iconListItem = R.layout.word_icon_list_item;
    public static final int menuItem = R.layout.word_menu_item;
    public static final int paragraphDialog = R.layout.word_paragraph_dialog;
    public static final int searchDialogLayout = R.layout.word_search_dialog_layout;
    public static final int stringListItem = R.layout.word_string_list_item;
    public static final int stringListLayout = R.layout.word_string_list_layout;
    public static final int tableSizeDialog = R.layout.word_table_size_dialog;
    public static final int translateDialogLayout = R.layout.word_translate_dialog_layout;
    public static final int wordCountDialog = R.layout.word_count_dialog;
}
