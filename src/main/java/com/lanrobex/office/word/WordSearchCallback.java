/*
 * Hyperlink dialog callback bound to an existing PropertyRun. Confirm rewrites that run's range
 * with the new text and link. Cancel deletes the run's text within its paragraph.
 */
package com.lanrobex.office.word;

import com.lanrobex.office.word.documentModel.implementation.PropertyRun;

class WordSearchCallback implements HyperlinkListener {
	final WordEditorView view;
	private final String originalText;
	private final PropertyRun callback;

	WordSearchCallback(WordEditorView view, String originalText,
			PropertyRun callback) {
		this.view = view;
		this.originalText = originalText;
		this.callback = callback;
	}

	@Override
	public void onConfirm(CharSequence t, String hyperlink) {
		// Skips the rewrite only when no text was entered and the link equals originalText. A null
		// link with null text still counts as a change.
		if (t != null || !originalText.equals(hyperlink)) {
			view.editorCore.replaceRange(
					callback, t,
					hyperlink);
		}
	}

	@Override
	public void onCancel() {
		view.editorCore.deleteTextInParagraph(callback);
	}
}
