/*
 * Lets a worker thread ask the user for text. awaitResult posts this task, which shows the
 * editor's input dialog, then blocks on the task's monitor. It wakes when onDismiss stores the
 * dialog's entered text. clearResult wakes any waiter with a null result. createDialog builds the
 * TextInputDialog and registers this task as its dismiss listener.
 */
package com.lanrobex.office.word;

import android.app.Dialog;
import android.content.DialogInterface;

import com.lanrobex.office.TextInputDialog;
import com.lanrobex.office.ui.ActivityTask;

class InputDialogTask extends ActivityTask implements DialogInterface.OnDismissListener {
	final WordEditor editor;
	private String result;
	
	InputDialogTask(WordEditor editor) {
		super(editor);
		this.editor = editor;
	}

	final void clearResult() {
		synchronized (this) {
			result = null;
			notifyAll();
		}
	}
	
	final Dialog createDialog() {
		editor.inputDialog = new TextInputDialog(editor,
				editor.docHandler);
		editor.inputDialog.setOnDismissListener(this);
		return editor.inputDialog;
	}
	
	@Override
	protected void execute() {
		editor.showDialog(WordEditor.DIALOG_INPUT);
	}
	
	// Shows the dialog and blocks until it is dismissed.
	final String awaitResult() {
		// post runs while the lock is held, so onDismiss cannot notify before wait releases the
		// monitor.
		synchronized (this) {
			post();
			try {
				super.wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		synchronized (this) {
			result = ((TextInputDialog) dialog).getEnteredText();
			notifyAll();
		}
	}
}
