/*
 * Finishes a load as a posted ActivityTask. It publishes the thread's document to the editor and
 * gives the view a writer for it. It then marks the document state 1, hides progress, clears the
 * loading flag, shows the layout panels and refreshes the current mode's menu.
 */
package com.lanrobex.office.word;

import com.lanrobex.office.ui.ActivityTask;
import com.lanrobex.office.ui.FileOpenActivity;
import com.lanrobex.office.word.documentModel.DocumentWriter;

class DocumentLoadedTask extends ActivityTask {
	final DocumentLoadThread2 owner;

	DocumentLoadedTask(DocumentLoadThread2 owner, FileOpenActivity activity) {
		super(activity);
		this.owner = owner;
	}

	@Override
	protected void execute() {
		// Must come first, because createWriter and setDocument below read the document back from
		// editor.document.
		owner.editor.document = owner.document;
		this.owner.editor.initDocumentHandler();
		DocumentWriter docWriter = this.owner.editor.document.createWriter();
		this.owner.editor.getEditorView().setDocument(docWriter,
				this.owner.editor.document);
		this.owner.editor.document.setState(1);
		this.owner.editor.setProgressBarVisibility(false);
		WordEditor.setLoading(owner.editor, false);
		this.owner.editor.showLayoutPanels();
		if (owner.editor.currentMode != null) {
			owner.editor.currentMode.refreshMenu();
		}
	}
}
