package com.lanrobex.office.word;

/**
 * Re-shows the replace confirmation dialog from a posted runnable rather than from inside the click handler.
 */
class ShowDialogRunnable implements Runnable {
	final ConfirmDialogListener owner;

	ShowDialogRunnable(ConfirmDialogListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.editor.showDialog(WordEditor.DIALOG_REPLACE_CONFIRM);
	}
}
