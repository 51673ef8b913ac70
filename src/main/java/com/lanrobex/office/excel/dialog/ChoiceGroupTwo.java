/*
 * Supplies ChoiceDialog with a title id, three label ids resolved by the inherited loadLabels, and
 * the codes 9, 10 and 11 by position, so the third row reports 11.
 */
package com.lanrobex.office.excel.dialog;

import android.content.Context;

import com.lanrobex.office.excel.StringIds;

public final class ChoiceGroupTwo extends ChoiceGroup {

	private static final int DEFAULT_TITLE = StringIds.choiceTwoTitle;

	private static final int[] LABEL_IDS = { StringIds.choiceTwoFirstLabel, StringIds.choiceTwoSecondLabel,
			StringIds.choiceTwoThirdLabel };

	private static final int[] VALUES = { 9, 10, 11 };

	public static int[] getValues() {
		return VALUES;
	}

	public static String[] getLabels(Context context) {
		return loadLabels(context, LABEL_IDS);
	}

	public static int getDefaultTitle() {
		return DEFAULT_TITLE;
	}

}
