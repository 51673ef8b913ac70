/*
 * Asks for one line of text under a title and message, checks it with a TextValidator, and passes
 * it to a TextInputCallback tagged with the caller's requestId. onCreate sets the layout and the
 * OK and Cancel buttons. onStart fills the message and field and registers this object as the
 * TextWatcher. afterTextChanged keeps OK disabled while the field is empty.
 */
package com.lanrobex.office.excel.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrobex.office.excel.LayoutIds;
import com.lanrobex.office.excel.StringIds;
import com.lanrobex.office.excel.ViewIds;

/**
 * The basic text input dialog.
 */
public class TextInputDialog extends AlertDialog implements
		android.content.DialogInterface.OnClickListener, DialogInterface.OnDismissListener,
		TextWatcher {

	private TextInputCallback callback;
	private TextValidator validator;

	private View view;

	private int requestId;
	private int titleRes;
	private int messageRes;
	private String text;

	public TextInputDialog(Context context, int requestId,
			TextInputCallback callback, TextValidator validator, int titleRes,
			int messageRes, String text) {
		super(context);
		this.callback = callback;
		this.validator = validator;
		this.titleRes = titleRes;
		this.messageRes = messageRes;
		this.text = text;
		this.requestId = requestId;
	}

	/**
	 * For example, deleting the last character gives length 0 and greys out OK, and typing one
	 * character enables it again.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(
				s.toString().length() != 0);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	protected EditText getInputField() {
		return (EditText) findViewById(ViewIds.inputText);
	}

	protected TextView getMessageView() {
		return (TextView) findViewById(ViewIds.inputMessage);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only OK acts here. A rejected value sends no callback, but the typed text stays in text,
		// so the next onStart refills the field with it.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			text = getInputField().getText().toString();
			if (validator.isValid(requestId, text)) {
				callback.onTextEntered(requestId, text);
				dismiss();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Context ctx = getContext();
		view = LayoutInflater.from(ctx).inflate(LayoutIds.textInputDialog, null);
		setView(view);
		setTitle(titleRes);
		setButton(DialogInterface.BUTTON_POSITIVE, ctx.getString(StringIds.okLabel),
				this);
		setButton(DialogInterface.BUTTON_NEGATIVE, ctx.getString(StringIds.cancelLabel),
				this);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		view = null;
	}

	@Override
	protected void onStart() {
		getMessageView().setText(messageRes);
		// The field is filled before the watcher is added, so this fill does not reach
		// afterTextChanged, and the empty check below sets OK's state instead. text must not be
		// null, since its length is read.
		getInputField().setText(text);
		getInputField().addTextChangedListener(this);
		if (text.length() == 0) {
			getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

}
