/*
 * Collects one line of text in a dialog. OK stores the input, dismisses and shows a cancellable
 * spinner that the caller later closes with dismissProgress; Enter stores and dismisses without a
 * spinner; Cancel leaves the stored text null. Cancelling the spinner goes through CancelListener,
 * which sets cancelled and messages the handler.
 */
package com.lanrobex.office;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrobex.office.word.LayoutIds;
import com.lanrobex.office.word.StringIds;
import com.lanrobex.office.word.WordIds;

public class TextInputDialog extends Dialog implements View.OnClickListener, View.OnKeyListener {
	/**
	 * Set true by CancelListener when the spinner is cancelled; only the constructor sets it
	 * false, so it stays true across later uses.
	 */
	public boolean cancelled;

	private Context context;
	/**
	 * Package-visible so CancelListener can send it empty message 0 on cancel.
	 */
	Handler handler;

	public TextInputDialog(Context context, Handler handler) {
		super(context);
		cancelled = false;
		this.context = context;
		this.handler = handler;
	}


	private Button getCancelButton() {
		View view = findViewById(WordIds.CANCEL_BUTTON);
		if (!(view instanceof Button))
			throw new AssertionError();
		return (Button) view;
	}

	/**
	 * Gets the text entered by user. The method may return <code>null</code> even if it was called and after some text was entered by user (For example, pressed Cancel). Use this method only after
	 * <code>dismiss</code> callback is called back.
	 *
	 * @return the text entered by user if it wasn't cancelled
	 */
	public String getEnteredText() {
		return enteredText;
	}

	private Button getOkButton() {
		View view = findViewById(WordIds.OK_BUTTON);
		if (!(view instanceof Button))
			throw new AssertionError();
		return (Button) view;
	}

	private String enteredText;

	public void onClick(View v) {
		// The text is captured before dismiss, while the field is still present, and only this
		// path shows the spinner.
		if (v.getId() == WordIds.OK_BUTTON) {
			enteredText = getInputText();
			this.dismiss();
			this.showProgress();
		} else {
			this.cancel();
		}
	}

	private ProgressDialog progressDialog;

	public void dismissProgress() {
		// After Enter or Cancel no progress dialog was shown.
		if (progressDialog != null)
			progressDialog.dismiss();
	}

	public void showProgress() {

		// Each call makes a new spinner and drops the reference to any earlier one, so
		// dismissProgress closes only the latest.
		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(context.getText(StringIds.STRING_PLEASE_WAIT));
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		// The spinner is cancelable, so back press cancels it and reaches the handler through
		// CancelListener.
		progressDialog.setOnCancelListener(new CancelListener(this));
		progressDialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.DIALOG_INPUT);
		((TextView) findViewById(WordIds.STATUS_TEXT)).setText(StringIds.STRING_ENTER_PROMPT);
		setTitle(StringIds.STRING_INPUT_TITLE);
		Window window = getWindow();
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}

	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean enterKey = keyCode == KeyEvent.KEYCODE_ENTER;
		if (enterKey)
			if (event.getAction() == KeyEvent.ACTION_UP) {
				enteredText = getInputText();
				this.dismiss();
			}
		return enterKey;
	}

	@Override
	protected void onStart() {
		super.onStart();
		getOkButton().setOnClickListener(this);
		getCancelButton().setOnClickListener(this);
		getInputField().setOnKeyListener(this);
		// Cleared on each start so a cancel or back press after reopening yields null instead of
		// an earlier entry.
		enteredText = null;
	}

	@Override
	protected void onStop() {
		getOkButton().setOnClickListener(null);
		getCancelButton().setOnClickListener(null);
		getInputField().setOnKeyListener(null);
		super.onStop();
	}

	private String getInputText() {
		return getInputField().getText().toString();
	}

	private EditText getInputField() {
		return (EditText) findViewById(WordIds.INPUT_FIELD);
	}
}
