package com.lanrobex.office.excel.dialog;

import android.content.Context;

/**
 * A group of choices of the viewer's choice dialog: each subclass holds its title, the string ids
 * of its labels and the codes the choices send.
 */
abstract class ChoiceGroup {

	/** The labels of the given string ids, in their order. */
	static String[] loadLabels(Context context, int[] labelIds) {
		// One label per id, in the same order; an empty id array gives an empty array.
		String[] labels = new String[labelIds.length];
		for (int i = 0; i < labelIds.length; i++)
			labels[i] = context.getString(labelIds[i]);
		return labels;
	}
}
