/*
 * Dialog button listener that sends the text typed into the given EditText to the current
 * fragment's renameItem.
 */
package com.lanrobex.office.explorer;

import android.content.DialogInterface;
import android.widget.EditText;

class RenameClickListener implements DialogInterface.OnClickListener {
	final OfficeBaseActivity activity;
	private final EditText nameInput;

	RenameClickListener(OfficeBaseActivity activity, EditText nameInput) {
		this.activity = activity;
		this.nameInput = nameInput;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The text is read at click time, not when the listener is built, so edits made while the
		// dialog is open are included.
		String text = this.nameInput.getText().toString();
		this.activity.currentFragment.renameItem(text);
	}
}
