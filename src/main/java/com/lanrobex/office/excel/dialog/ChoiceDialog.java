/*
 * Shows a list of labels and reports the integer code paired with the tapped row to a
 * ChoiceListener. Each static showChoices method takes the title, labels and codes from one
 * ChoiceGroup class, builds the dialog and shows it at once. Cancelling reports nothing.
 */
package com.lanrobex.office.excel.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import com.lanrobex.office.excel.LayoutIds;

public class ChoiceDialog implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener {

	/**
	 * Marks an absent title resource, in which case the builder sets no title.
	 */
	public static final int NONE = -1;

	private AlertDialog dialog;

	private ChoiceListener callback;

	private int titleRes = NONE;

	private String[] labels;

	private int[] codes;

	private ChoiceDialog(Context context, ChoiceListener callback,
			int titleRes, String[] labels, int[] codes) {
		this.callback = callback;
		this.labels = labels;
		this.codes = codes;
		this.titleRes = titleRes;
		// The AlertDialog is built only when labels and codes are both present and equally long,
		// so that row i can pair with codes[i]. Otherwise dialog stays null.
		if (this.labels != null && this.codes != null
				&& this.labels.length == this.codes.length) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setAdapter(new ArrayAdapter<String>(context,
					LayoutIds.listItem, this.labels), this);
			builder.setOnCancelListener(this);
			if (this.titleRes != NONE) {
				builder.setTitle(this.titleRes);
			}
			dialog = builder.create();
		}
	}

	/**
	 * These five factories differ only in the ChoiceGroup class they read.
	 */
	public static void showChoicesOne(Context context, ChoiceListener calback) {
		ChoiceDialog dialog = new ChoiceDialog(context, calback,
				ChoiceGroupOne.getDefaultTitle(),
				ChoiceGroupOne.getLabels(context), ChoiceGroupOne.getValues());
		dialog.show();
	}

	public static void showChoicesTwo(Context context, ChoiceListener calback) {
		ChoiceDialog dialog = new ChoiceDialog(context, calback,
				ChoiceGroupTwo.getDefaultTitle(),
				ChoiceGroupTwo.getLabels(context), ChoiceGroupTwo.getValues());
		dialog.show();
	}

	public static void showChoicesThree(Context context, ChoiceListener calback) {
		ChoiceDialog dialog = new ChoiceDialog(context, calback,
				ChoiceGroupThree.getDefaultTitle(),
				ChoiceGroupThree.getLabels(context), ChoiceGroupThree.getValues());
		dialog.show();
	}

	public static void showChoicesFour(Context context, ChoiceListener calback) {
		ChoiceDialog dialog = new ChoiceDialog(context, calback,
				ChoiceGroupFour.getDefaultTitle(),
				ChoiceGroupFour.getLabels(context), ChoiceGroupFour.getValues());
		dialog.show();
	}

	public static void showChoicesFive(Context context, ChoiceListener calback) {
		ChoiceDialog dialog = new ChoiceDialog(context, calback,
				ChoiceGroupFive.getDefaultTitle(),
				ChoiceGroupFive.getLabels(context), ChoiceGroupFive.getValues());
		dialog.show();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// do nothing
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The row position indexes codes. For ChoiceGroupTwo, tapping the second row sends
		// codes[1], which is 10.
		callback.onChoiceSelected(codes[which]);
	}

	public void show() {
		dialog.show();
	}

}
