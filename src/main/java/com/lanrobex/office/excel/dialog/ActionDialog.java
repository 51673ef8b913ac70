/*
 * A ConfirmDialog whose content is a four-button layout. Each button reports its fixed option code
 * to an ActionListener and then closes the dialog. The title and the inflated layout are handed to
 * ConfirmDialog, which places them in its own frame during creation.
 */
package com.lanrobex.office.excel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.lanrobex.office.excel.LayoutIds;
import com.lanrobex.office.excel.StringIds;
import com.lanrobex.office.excel.ViewIds;

public class ActionDialog extends ConfirmDialog {

	/**
	 * These are the codes passed to ActionListener.onOptionSelected, one for each option button
	 * from first to fourth.
	 */
	public static final int OPTION_FIRST = 0;
	public static final int OPTION_SECOND = 1;
	public static final int OPTION_THIRD = 2;
	public static final int OPTION_FOURTH = 3;

	private ActionListener listener;

	private Context context;

	public ActionDialog(Context context, ActionListener listener) {
		super(context);
		this.context = context;
		this.listener = listener;
	}

	/**
	 * Registers the dialog as its own dismiss listener, and ConfirmDialog's onDismiss has an empty
	 * body.
	 */
	public static Dialog create(Context context, ActionListener listener) {
		ActionDialog dialog = new ActionDialog(context, listener);
		dialog.setOnDismissListener(dialog);
		return dialog;
	}

	/**
	 * The title and content view must be set before super.onCreate, because ConfirmDialog.onCreate
	 * reads them to build the frame. The option buttons are looked up in the inflated layout
	 * afterwards.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// set title
		setTitle(StringIds.actionDialogTitle);
		// set content
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(LayoutIds.actionDialog, null);
		setContentView(layout);
		super.onCreate(savedInstanceState);
		// set buttons
		((Button) layout.findViewById(ViewIds.firstOptionButton))
				.setOnClickListener(this);
		((Button) layout.findViewById(ViewIds.secondOptionButton))
				.setOnClickListener(this);
		((Button) layout.findViewById(ViewIds.thirdOptionButton))
				.setOnClickListener(this);
		((Button) layout.findViewById(ViewIds.fourthOptionButton))
				.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// An id that matches none of the four buttons sends no option, but the dialog is still
		// dismissed.
		if (v.getId() == ViewIds.firstOptionButton) {
			listener.onOptionSelected(OPTION_FIRST);
		} else if (v.getId() == ViewIds.secondOptionButton) {
			listener.onOptionSelected(OPTION_SECOND);
		} else if (v.getId() == ViewIds.thirdOptionButton) {
			listener.onOptionSelected(OPTION_THIRD);
		} else if (v.getId() == ViewIds.fourthOptionButton) {
			listener.onOptionSelected(OPTION_FOURTH);
		}
		// Every option button dismisses the dialog.
		dismiss();
	}

}
