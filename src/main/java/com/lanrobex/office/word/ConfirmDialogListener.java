/*
 * Handles the two rounds of the replace-all confirmation dialog, driven by editor.replaceKind. On
 * the first positive click it switches the kind and runs replaceAll. It adds that count to
 * editor.replaceIndex and posts the dialog again. On the second positive click it runs
 * replaceAllFrom, clears the search fields and toasts the total. The negative button only clears
 * the search text and query.
 */
package com.lanrobex.office.word;

import android.content.DialogInterface;
import android.widget.Toast;

import junit.framework.Assert;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
	final WordEditor editor;

	ConfirmDialogListener(WordEditor editor) {
		this.editor = editor;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			if (editor.replaceKind == WordLayoutIds.ARRAY_A) {
				editor.replaceKind = WordLayoutIds.DATE_ARRAY;
				editor.replaceCount = editor.getEditorView().editorCore
						.replaceAll(editor.searchText, editor.searchQuery,
								editor.searchStart);
				editor.replaceIndex += editor.replaceCount;
				// Re-showing is posted to the view so it runs after this click handler returns.
				editor.getEditorView().post(new ShowDialogRunnable(this));
			} else if (editor.replaceKind == WordLayoutIds.DATE_ARRAY) {
				editor.replaceIndex += editor.getEditorView().editorCore
						.replaceAllFrom(editor.searchText, editor.searchQuery,
								editor.searchStart);
				editor.searchText = null;
				editor.searchQuery = null;
				// The running total, not the last call's count, picks the plural form and fills
				// the message.
				String msg = editor.getResources().getQuantityString(WordLayoutIds.CURRENCY_SYMBOL_ARRAY,
						editor.replaceIndex, editor.replaceIndex);
				Toast.makeText(editor, msg, Toast.LENGTH_LONG).show();
			} else {
				// Any other replaceKind, or any other button below, fails with an
				// AssertionFailedError.
				Assert.fail();
			}
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			editor.searchText = null;
			editor.searchQuery = null;
			break;
		default:
			Assert.fail();
			break;
		}
	}
}
