/*
 * Runs a two-field text dialog with a checkbox and OK/Cancel buttons, and reports through result
 * how it closed. onCreate adds the private-use input filter to both fields, unchecks the box and
 * disables the buttons. onStart attaches an EditTextWatcher to the first field and a
 * DialogButtonListener to both buttons and presets result; onStop detaches them. Callers read the
 * texts, getCheckedFlags and getResult once the dialog is no longer showing.
 */
package com.lanrobex.office.word;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lanrobex.office.text.symbols.PrivateUseFilter;
import com.lanrobex.widgets.InputFilters;

final class SearchDialog extends Dialog {
	static final boolean DEBUG = false;
	public static final int RESULT_ACCEPT = 1;
	public static final int RESULT_REPLACE = 2;
	/**
	 * Mirrors whether OK and Cancel are currently enabled.
	 */
	boolean enabled;
	private EditTextWatcher textWatcher;
	/**
	 * Each show starts at RESULT_REPLACE; DialogButtonListener sets 0 on Cancel and leaves the
	 * value unchanged on OK.
	 */
	int result;

	public SearchDialog(Context context) {
		super(context, DrawableIds2.drawableG0);
	}

	/**
	 * Sets or clears the mask bits: flags 3 with mask 0x1 gives 3 when true and 2 when false.
	 */
	private static int combineFlags(int flags, int mask, boolean condition) {
		if (condition) {
			return flags | mask;
		}

		return (flags & ~mask);
	}

	/**
	 * Each view getter throws AssertionError when the id is absent or has another type, since null
	 * fails instanceof.
	 */
	private CheckBox getCheckBox() {
		View view = findViewById(WordIds.checkBox);
		if (!(view instanceof CheckBox)) {
			throw new AssertionError();
		}

		return (CheckBox) view;
	}

	private Button getCancelButton() {
		View view = findViewById(WordIds.cancelButton);
		if (!(view instanceof Button)) {
			throw new AssertionError();
		}

		return (Button) view;
	}

	private EditText getFirstEditText() {
		View view = findViewById(WordIds.firstEditText);
		if (!(view instanceof EditText)) {
			throw new AssertionError();
		}

		return (EditText) view;
	}

	private Button getOkButton() {
		View view = findViewById(WordIds.okButton);
		if (!(view instanceof Button)) {
			throw new AssertionError();
		}

		return (Button) view;
	}

	private EditText getSecondEditText() {
		View view = findViewById(WordIds.secondEditText);
		if (!(view instanceof EditText)) {
			throw new AssertionError();
		}

		return (EditText) view;
	}

	final void disableButtons() {
		enabled = false;
		getOkButton().setEnabled(false);
		getCancelButton().setEnabled(false);
	}

	final void enableButtons() {
		enabled = true;
		getOkButton().setEnabled(true);
		getCancelButton().setEnabled(true);
	}

	public int getCheckedFlags() {
		int checkedFlags = 0;
		// Bit 0x1 reflects the checkbox, and all other bits stay 0.
		checkedFlags = combineFlags(checkedFlags, 0x1, getCheckBox()
				.isChecked());
		return checkedFlags;
	}

	public CharSequence getFirstText() {
		return getFirstEditText().getText();
	}

	public int getResult() {
		// The result is final only after dismissal, so reading it while the dialog shows throws.
		if (isShowing()) {
			throw new AssertionError();
		}

		return result;
	}

	public CharSequence getSecondText() {
		return getSecondEditText().getText();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LayoutIds.searchDialogLayout);

		Window window = this.getWindow();
		window.setLayout(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		// Shows the soft keyboard and pans the window so the focused field stays visible.
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
				);

		InputFilter filter = PrivateUseFilter.getInstance();
		InputFilters.addFilter(getFirstEditText(), filter);
		InputFilters.addFilter(getSecondEditText(), filter);

		getCheckBox().setChecked(false);

		disableButtons();
	}

	@Override
	protected void onStart() {
		super.onStart();

		textWatcher = new EditTextWatcher(this);

		getFirstEditText().addTextChangedListener(textWatcher);

		DialogButtonListener listener = new DialogButtonListener(this);
		getCancelButton().setOnClickListener(listener);
		getOkButton().setOnClickListener(listener);

		// Reset on every start so that an earlier Cancel does not carry over.
		result = RESULT_REPLACE;
	}

	@Override
	protected void onStop() {
		// Listeners are removed before super.onStop, using the same watcher instance that onStart
		// added.
		getCancelButton().setOnClickListener(null);
		getOkButton().setOnClickListener(null);

		getFirstEditText().removeTextChangedListener(textWatcher);
		textWatcher = null;

		super.onStop();
	}
}
