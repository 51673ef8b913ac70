package com.lanrobex.office.word;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the search field of a SearchDialog: its buttons are enabled only while there is text
 * to search for.
 */
class EditTextWatcher implements TextWatcher {
	final SearchDialog dialog;

	EditTextWatcher(SearchDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() > 0) {
			dialog.enableButtons();
		} else {
			dialog.disableButtons();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
