/*
 * Asks the user for a bookmark name and hands a valid one to an OnStringSelectedListener. While
 * the dialog is started, the dialog itself watches the name field and enables the positive button
 * only when the trimmed text is a valid name. The onPrepare hook runs submit, which trims and
 * checks the text again before calling the listener. The static nameField is set in onCreate and
 * read by submit, so submit relies on onCreate having run first.
 */
package com.lanrobex.office.word;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

public class BookmarkNameDialog extends MessageDialog implements TextWatcher {

	/**
	 * Static, so it refers to the field inflated by the most recently created instance of this
	 * dialog.
	 */
	private static EditText nameField;
	private OnStringSelectedListener listener;

	public BookmarkNameDialog(Context context,
			OnStringSelectedListener listener) {
		super(context);
		this.listener = listener;
	}

	public static Dialog create(Context context,
			OnStringSelectedListener listener) {
		BookmarkNameDialog dialog = new BookmarkNameDialog(context, listener);
		dialog.setOnDismissListener(dialog);
		return dialog;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		final Context ctx = getContext();
		setTitle(StringIds.bookmark_dialog_title);
		final LayoutInflater layoutInflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = layoutInflater.inflate(LayoutIds.bookmark_name_dialog, null);
		nameField = (EditText) contentView.findViewById(WordIds.bookmark_name);
		setContentView(contentView);

		setPositiveButton(StringIds.ok, this);
		setNeutralButton(StringIds.cancel, this);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onPrepare() {
		submit();
	}

	/**
	 * Walks backward one code point at a time, so a surrogate pair is stepped over as one unit.
	 * Returns the exclusive end of the trimmed text, or 0 when the text is empty or all
	 * whitespace. For example, "ab  " gives 2.
	 */
	protected static int lastNonWhitespaceIndex(final CharSequence text) {
		int len = text.length();

		for (int idx = len; idx > 0;) {
			final int codePoint = Character.codePointBefore(text, idx);
			final int charCount = Character.charCount(codePoint);

			if (!Character.isWhitespace(codePoint))
				return idx;

			idx -= charCount;
		}
		return 0;
	}

	/**
	 * Returns the index of the first non-whitespace code point, or the length when there is none.
	 * "  ab" gives 2 and "   " gives 3. For blank input the begin index therefore never falls
	 * below the end index.
	 */
	protected static int firstNonWhitespaceIndex(final CharSequence text) {
		int len = text.length();
		for (int idx = 0; idx < len;) {
			final int codePoint = Character.codePointAt(text, idx);
			final int charCount = Character.charCount(codePoint);

			if (!Character.isWhitespace(codePoint))
				return idx;

			idx += charCount;
		}
		return len;
	}

	/**
	 * Checks the half-open range [fromIndex, toIndex). The range must not be empty and must start
	 * with a letter. For example, "a_1" passes, while "1a" and "a b" fail.
	 */
	protected static boolean isValidName(final CharSequence text, int fromIndex,
			final int toIndex) {

		if (fromIndex >= toIndex)
			return false;

		int codePoint = Character.codePointAt(text, fromIndex);

		if (!Character.isLetter(codePoint))
			return false;

		for (fromIndex += Character.charCount(codePoint); fromIndex < toIndex;) {
			codePoint = Character.codePointAt(text, fromIndex);

			// After the first letter only letters, digits and '_' are allowed.
			if (!Character.isLetterOrDigit(codePoint) && codePoint != '_')
				return false;

			fromIndex += Character.charCount(codePoint);
		}
		return true;
	}

	@Override
	public void afterTextChanged(final Editable s) {
		final int begin = firstNonWhitespaceIndex(s);
		final int end = lastNonWhitespaceIndex(s);

		final boolean isValid = isValidName(s, begin, end);

		getPositiveButton().setEnabled(isValid);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	/**
	 * Looks the field up in the current content view on each call instead of using the static
	 * field.
	 */
	protected EditText findNameField() {
		return (EditText) findViewById(WordIds.bookmark_name);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The watcher is added before the text is cleared, so clearing fires afterTextChanged and
		// the OK button starts out disabled.
		findNameField().addTextChangedListener(this);
		findNameField().setText("");
	}

	@Override
	protected void onStop() {
		// Detached on stop so edits made while the dialog is stopped do not touch the button.
		findNameField().removeTextChangedListener(this);
		super.onStop();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * Returns without notifying anyone when there is no listener, the text is blank, or the
	 * trimmed name is invalid. Otherwise it passes the trimmed text, so "  Mark1 " becomes
	 * "Mark1".
	 */
	protected void submit() {
		if (listener == null)
			return;
		final Editable editableText = nameField.getText();
		final int begin = firstNonWhitespaceIndex(editableText);
		final int end = lastNonWhitespaceIndex(editableText);

		if (begin >= end)
			return;

		final CharSequence text = editableText.subSequence(begin, end);

		// The trimmed subsequence is re-indexed from 0, so the whole of it is validated.
		if (!isValidName(text, 0, text.length()))
			return;
		listener.onStringSelected(text.toString());
	}
}
