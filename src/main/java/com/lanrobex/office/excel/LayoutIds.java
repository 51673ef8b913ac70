/*
 * Layout resource ids that the spreadsheet viewer inflates for its main screen, dialogs, list and
 * spinner items and four tab panels. Callers go through these constants rather than the resource
 * class directly.
 */
package com.lanrobex.office.excel;

import com.dydstud.docs.R;

/**
 * Layouts of the spreadsheet viewer, its panels and dialogs.
 */
public final class LayoutIds {
	public static final int CELL_REFERENCE_DIALOG = R.layout.excel_cell_reference_dialog;
	public static final int CURRENCY_LAYOUT = R.layout.excel_currency_layout;
	public static final int CUSTOM_LAYOUT = R.layout.excel_custom_layout;
	public static final int DECIMAL_LAYOUT = R.layout.excel_decimal_layout;
	public static final int FONT_DIALOG = R.layout.excel_font_dialog;
	public static final int NOTE_LAYOUT = R.layout.excel_note_layout;
	public static final int NUMBER_FORMAT_LAYOUT = R.layout.excel_number_format_dialog;
	public static final int NUMBER_LAYOUT = R.layout.excel_number_layout;
	public static final int OPTION_LAYOUT = R.layout.excel_option_layout;
	/**
	 * SPINNER_ITEM and sizeSpinnerItem name the same layout, so changing that layout changes every
	 * spinner built from either id.
	 */
	public static final int SPINNER_ITEM = R.layout.excel_spinner_item;
	public static final int actionDialog = R.layout.excel_action_dialog;
	public static final int alignmentDialog = R.layout.excel_alignment_dialog;
	public static final int confirmDialog = R.layout.excel_confirm_dialog;
	public static final int excel_viewer = R.layout.excel_viewer;
	/**
	 * Shares its layout with tabSixPanel.
	 */
	public static final int font_panel = R.layout.excel_number_panel;
	public static final int listItem = R.layout.excel_list_item;
	public static final int search_dialog = R.layout.excel_search_dialog;
	public static final int sizeSpinnerItem = R.layout.excel_spinner_item;
	/**
	 * The four tab panels take, by their layouts' names, the number, font, alignment and colour
	 * layouts, in that order.
	 */
	public static final int tabSixPanel = R.layout.excel_number_panel;
	public static final int tabSevenPanel = R.layout.excel_font_panel;
	public static final int tabEightPanel = R.layout.excel_align_panel;
	public static final int tabNinePanel = R.layout.excel_color_panel;
	public static final int textInputDialog = R.layout.excel_text_input_dialog;
}
