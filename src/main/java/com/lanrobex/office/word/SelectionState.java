/*
 * Holds a text string with start and end offsets for an editor, with no behaviour of its own.
 */
package com.lanrobex.office.word;

class SelectionState {
	final WordEditor editor;
	String text;
	int startOffset;
	int endOffset;

	SelectionState(WordEditor editor) {
		this.editor = editor;
	}
}
