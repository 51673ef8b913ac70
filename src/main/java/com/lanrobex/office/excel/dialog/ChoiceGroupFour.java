/*
 * Supplies ChoiceDialog with a title id, two label ids resolved by the inherited loadLabels, and
 * the codes 13 and 14, paired with the labels by position. getValues returns the shared array, not
 * a copy.
 */
package com.lanrobex.office.excel.dialog;

import android.content.Context;

import com.lanrobex.office.excel.StringIds;

public final class ChoiceGroupFour extends ChoiceGroup {

	private static final int DEFAULT_TITLE = StringIds.choiceFourTitle;

	private static final int[] LABEL_IDS = { StringIds.choiceThreeSecondLabel, StringIds.choiceThreeThirdLabel };

	private static final int[] VALUES = { 13, 14 };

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
