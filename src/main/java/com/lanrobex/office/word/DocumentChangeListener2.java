/*
 * Passes each StyleBase given to apply on to applyProperties of the editor view's core.
 */
package com.lanrobex.office.word;

import com.lanrobex.office.word.documentModel.properties.StyleBase;

class DocumentChangeListener2 implements ApplyListener {
	final WordEditor editor;

	DocumentChangeListener2(WordEditor editor) {
		this.editor = editor;
	}

	@Override
	public void apply(StyleBase props) {
		editor.getEditorView().editorCore.applyProperties(props);
	}
}
