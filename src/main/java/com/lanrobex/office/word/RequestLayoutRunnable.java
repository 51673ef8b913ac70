/*
 * Requests a new layout pass on the given view when run.
 */
package com.lanrobex.office.word;

class RequestLayoutRunnable implements Runnable {
	final WordEditorView view;

	RequestLayoutRunnable(WordEditorView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.requestLayout();
	}
}
