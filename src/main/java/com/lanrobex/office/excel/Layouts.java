/*
 * Layout resource ids of the forms shown inside the number format panel; SPINNER_ITEM is the same
 * layout as LayoutIds.SPINNER_ITEM, so a change there shows in both.
 */
package com.lanrobex.office.excel;

import com.dydstud.docs.R;

/**
 * Layouts of the number format panel.
 */
public final class Layouts {
	public static final int CURRENCY_FORM = R.layout.excel_currency_form;
	public static final int CUSTOM_FORM = R.layout.excel_custom_form;
	public static final int DECIMAL_FORM = R.layout.excel_decimal_form;
	public static final int FORMAT_DESCRIPTION_FORM = R.layout.excel_description_form;
	public static final int NUMBER_FORM = R.layout.excel_number_form;
	public static final int OPTION_LIST_FORM = R.layout.excel_option_list_form;
	public static final int SPINNER_ITEM = R.layout.excel_spinner_item;
}
