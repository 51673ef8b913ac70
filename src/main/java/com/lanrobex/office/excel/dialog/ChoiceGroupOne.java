/*
 * Supplies ChoiceDialog with a title id, three label ids resolved by the inherited loadLabels, and
 * the codes 18, 0 and 1, paired with the labels by position, so the first row reports 18.
 */
package com.lanrobex.office.excel.dialog;

import android.content.Context;

import com.lanrobex.office.excel.StringIds;

public final class ChoiceGroupOne extends ChoiceGroup {

	private static final int DEFAULT_TITLE = StringIds.choiceOneTitle;

	private static final int[] LABEL_IDS = { StringIds.choiceOneFirstLabel, StringIds.choiceFourTitle,
			StringIds.choiceThreeTitle };

	private static final int[] VALUES = { 18, 0, 1 };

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
