/*
 * Holds two numbered int constants and a list of string values copied from R. Each of those public
 * fields keeps the name of its R.string entry without the xl_ prefix.
 */
package com.lanrobex.office.excel;

import com.dydstud.docs.R;

/**
 * Static fields only, and every name below maps to R.string.xl_ plus the same name, so adding a
 * constant here needs a string resource under that prefixed name first.
 */
public final class StringIds {

	/**
	 * string1 is a blank final set in the static block, while string2 is initialized in place, so
	 * only string2 is a compile-time constant that callers inline.
	 */
	public static final int string1 ;
	public static final int string2 = 2131558401;

	static {
		string1 = 2131558400;
	}

	// Strings read by name
	public static final int CELL_REFERENCE_TITLE = R.string.xl_CELL_REFERENCE_TITLE;
	/**
	 * These values come from R when the class initializes rather than from a number written here,
	 * so they follow whatever R holds.
	 */
	public static final int EMPTY_TEXT = R.string.xl_EMPTY_TEXT;
	public static final int FONT_TITLE = R.string.xl_FONT_TITLE;
	public static final int GENERAL_NOTE = R.string.xl_GENERAL_NOTE;
	public static final int INVALID_REFERENCE = R.string.xl_INVALID_REFERENCE;
	public static final int NEGATIVE_BUTTON_TEXT = R.string.xl_NEGATIVE_BUTTON_TEXT;
	public static final int NUMBER_FORMAT_TITLE = R.string.xl_NUMBER_FORMAT_TITLE;
	public static final int POSITIVE_BUTTON_TEXT = R.string.xl_POSITIVE_BUTTON_TEXT;
	public static final int TEXT_NOTE = R.string.xl_TEXT_NOTE;
	public static final int actionDialogTitle = R.string.xl_actionDialogTitle;
	public static final int alignmentDialogTitle = R.string.xl_alignmentDialogTitle;
	public static final int cancelLabel = R.string.xl_cancelLabel;
	/**
	 * The choice labels follow a number-word and ordinal pattern, but the sets differ: choiceFive
	 * has four labels, choiceTwo and choiceThree three each, choiceOne one, and choiceFour only a
	 * title.
	 */
	public static final int choiceFiveFirstLabel = R.string.xl_choiceFiveFirstLabel;
	public static final int choiceFiveFourthLabel = R.string.xl_choiceFiveFourthLabel;
	public static final int choiceFiveSecondLabel = R.string.xl_choiceFiveSecondLabel;
	public static final int choiceFiveThirdLabel = R.string.xl_choiceFiveThirdLabel;
	public static final int choiceFiveTitle = R.string.xl_choiceFiveTitle;
	public static final int choiceFourTitle = R.string.xl_choiceFourTitle;
	public static final int choiceOneFirstLabel = R.string.xl_choiceOneFirstLabel;
	public static final int choiceOneTitle = R.string.xl_choiceOneTitle;
	public static final int choiceThreeFirstLabel = R.string.xl_choiceThreeFirstLabel;
	public static final int choiceThreeSecondLabel = R.string.xl_choiceThreeSecondLabel;
	public static final int choiceThreeThirdLabel = R.string.xl_choiceThreeThirdLabel;
	public static final int choiceThreeTitle = R.string.xl_choiceThreeTitle;
	public static final int choiceTwoFirstLabel = R.string.xl_choiceTwoFirstLabel;
	public static final int choiceTwoSecondLabel = R.string.xl_choiceTwoSecondLabel;
	public static final int choiceTwoThirdLabel = R.string.xl_choiceTwoThirdLabel;
	public static final int choiceTwoTitle = R.string.xl_choiceTwoTitle;
	public static final int copied = R.string.xl_copied;
	public static final int deleteSheetMessage = R.string.xl_deleteSheetMessage;
	public static final int deleteSheetTitle = R.string.xl_deleteSheetTitle;
	/**
	 * delete_sheet sits beside deleteSheetMessage and deleteSheetTitle as a separate R entry with
	 * its own value.
	 */
	public static final int delete_sheet = R.string.xl_delete_sheet;
	public static final int duplicateSheetName = R.string.xl_duplicateSheetName;
	/**
	 * exit_fullscreen and fullscreen, hide_headers and show_headers, freeze and unfreeze, and
	 * extend_selection and stop_extending come in pairs, and each half is its own constant.
	 */
	public static final int exit_fullscreen = R.string.xl_exit_fullscreen;
	public static final int extend_selection = R.string.xl_extend_selection;
	public static final int freeze = R.string.xl_freeze;
	public static final int fullscreen = R.string.xl_fullscreen;
	public static final int ga_tracking_id = R.string.xl_ga_tracking_id;
	public static final int hide_headers = R.string.xl_hide_headers;
	public static final int input_visible_warning = R.string.xl_input_visible_warning;
	public static final int loading_message = R.string.xl_loading_message;
	public static final int loading_title = R.string.xl_loading_title;
	public static final int noButton = R.string.xl_noButton;
	public static final int not_found = R.string.xl_not_found;
	public static final int okLabel = R.string.xl_okLabel;
	public static final int openFailedMessage = R.string.xl_openFailedMessage;
	public static final int paste_failed = R.string.xl_paste_failed;
	public static final int paste_invalid = R.string.xl_paste_invalid;
	public static final int progress_message = R.string.xl_progress_message;
	public static final int range_change_failed = R.string.xl_range_change_failed;
	public static final int replaced_count = R.string.xl_replaced_count;
	public static final int saved = R.string.xl_saved;
	public static final int sheetChooserTitle = R.string.xl_sheetChooserTitle;
	public static final int show_headers = R.string.xl_show_headers;
	public static final int stop_extending = R.string.xl_stop_extending;
	/**
	 * tabFour has both an active and an inactive string, two separate constants for one tab.
	 */
	public static final int tabFourActive = R.string.xl_tabFourActive;
	public static final int tabFourInactive = R.string.xl_tabFourInactive;
	public static final int unfreeze = R.string.xl_unfreeze;
	public static final int yesButton = R.string.xl_yesButton;
}
