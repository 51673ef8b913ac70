/*
 * String resource ids for the number format panel and the choice dialog: a title, three option
 * labels and the descriptions of the general and text formats.
 */
package com.lanrobex.office.excel;

import com.dydstud.docs.R;

/**
 * Strings of the number format panel and the choice dialog.
 */
public final class Strings {
	public static final int CHOICE_DIALOG_TITLE = R.string.xl_CHOICE_DIALOG_TITLE;
	public static final int FIRST_OPTION_LABEL = R.string.xl_FIRST_OPTION_LABEL;
	public static final int GENERAL_FORMAT_DESCRIPTION = R.string.xl_GENERAL_FORMAT_DESCRIPTION;
	public static final int SECOND_OPTION_LABEL = R.string.xl_SECOND_OPTION_LABEL;
	public static final int TEXT_FORMAT_DESCRIPTION = R.string.xl_TEXT_FORMAT_DESCRIPTION;
	public static final int THIRD_OPTION_LABEL = R.string.xl_THIRD_OPTION_LABEL;
}
