/*
 * Supplies ChoiceDialog with a title id, four label ids resolved through the inherited loadLabels,
 * and the codes 5 to 8, where label i pairs with VALUES[i]. getValues returns the shared array
 * itself.
 */
package com.lanrobex.office.excel.dialog;

import android.content.Context;

import com.lanrobex.office.excel.StringIds;

public final class ChoiceGroupFive extends ChoiceGroup {

	private static final int DEFAULT_TITLE = StringIds.choiceFiveTitle;

	private static final int[] LABEL_IDS = { StringIds.choiceFiveFirstLabel, StringIds.choiceFiveSecondLabel,
			StringIds.choiceFiveThirdLabel, StringIds.choiceFiveFourthLabel };

	private static final int[] VALUES = { 5, 6, 7, 8 };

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
