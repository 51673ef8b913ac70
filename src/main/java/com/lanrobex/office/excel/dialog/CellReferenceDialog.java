/*
 * Shows an AlertDialog where the user types a cell name, parses it into a CellReference and passes
 * valid ones to a CellReferenceListener. One object serves as the dialog's button, dismiss and key
 * listener, so the positive button and the Enter key both go through submit. Dismissal clears the
 * view and dialog references, so the methods that read the input need the dialog still showing.
 */
package com.lanrobex.office.excel.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrobex.office.excel.LayoutIds;
import com.lanrobex.office.excel.StringIds;
import com.lanrobex.office.excel.ViewIds;

public class CellReferenceDialog implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener, View.OnKeyListener {
	private View dialogView;
	private EditText inputField;
	private Dialog dialog;
	private CellReferenceListener listener;
	public static Dialog createDialog(Context context, CellReferenceListener listener) {
		// The helper is built first so its inflated view exists for setView, and the dialog field
		// is set after create so submit can dismiss it.
		CellReferenceDialog cellDialog = new CellReferenceDialog(context,
				listener);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(StringIds.CELL_REFERENCE_TITLE);
		builder.setView(cellDialog.dialogView);
		builder.setPositiveButton(StringIds.POSITIVE_BUTTON_TEXT, cellDialog);
		builder.setNegativeButton(StringIds.NEGATIVE_BUTTON_TEXT, cellDialog);
		cellDialog.dialog = builder.create();
		cellDialog.dialog.setOnDismissListener(cellDialog);
		return cellDialog.dialog;
	}

	protected CellReferenceDialog(Context context, CellReferenceListener listener) {
		this.listener = listener;
		LayoutInflater factory = LayoutInflater.from(context);
		dialogView = factory.inflate(LayoutIds.CELL_REFERENCE_DIALOG, null);
		this.inputField = getInputField();
		getMessageView().setText(StringIds.EMPTY_TEXT);
		inputField.setOnKeyListener(this);
	}

	/**
	 * An unparseable name shows a toast and returns false without closing; a valid one goes to the
	 * listener, then the dialog is dismissed, which runs onDismiss.
	 */
	private boolean submit() {
		boolean valid = true;
		CellReference reference = new CellReference(this, getInputField()
				.getText().toString());

		if (!reference.isValid()) {
			Toast.makeText(dialogView.getContext(), StringIds.INVALID_REFERENCE, Toast.LENGTH_LONG).show();
			valid = false;
		} else {
			listener.onReferenceChosen(reference);
			dialog.dismiss();
		}
		return valid;
	}
	protected EditText getInputField() {
		return (EditText) dialogView.findViewById(ViewIds.INPUT_FIELD);
	}

	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			submit();
		}
	}
	public void onDismiss(DialogInterface dialog) {
		dialogView = null;
		this.dialog = null;
	}

	public boolean onKey(View view, int keyCode, KeyEvent event) {
		boolean handled = false;

		switch (keyCode) {
		case KeyEvent.KEYCODE_ENTER:
			submit();
			// Reporting Enter as handled keeps the field from also acting on it.
			handled = true;
			break;
		}
		return handled;
	}
	protected TextView getMessageView() {
		return ((TextView) dialogView.findViewById(ViewIds.MESSAGE_VIEW));
	}
}
