/*
 * On confirm, replaces the view's current selection with the entered text and hyperlink;
 * cancelling throws AssertionError.
 */
package com.lanrobex.office.word;

class ViewCallbackAdapter implements HyperlinkListener {
	final WordEditorView view;

	ViewCallbackAdapter(WordEditorView view) {
		this.view = view;
	}

	@Override
	public void onConfirm(CharSequence t, String hyperlink) {
		view.editorCore.replaceSelection(t, hyperlink);
	}

	@Override
	public void onCancel() {
		throw new AssertionError();
	}

}
