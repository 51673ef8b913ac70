/*
 * Builds a DocumentContent off the main thread and binds its worker to the file at documentPath.
 * It then posts a DocumentLoadedTask that installs the result in the editor. If the path is null
 * or binding throws, the error is reported, the worker is set to null and nothing is posted. When
 * the document has no worker, binding is skipped and the task is still posted.
 */
package com.lanrobex.office.word;

import com.lanrobex.office.errors.ErrorReporter;
import com.lanrobex.office.word.documentModel.implementation.DocumentContent;
import com.lanrobex.office.word.task.DocumentWorker;

import java.io.File;

class DocumentLoadThread2 extends Thread {
	private String documentPath;
	final WordEditor editor;
	DocumentContent document;

	DocumentLoadThread2(WordEditor editor, String path) {
		this.editor = editor;
		this.documentPath = path;
	}

	@Override
	public void run() {

		document = new DocumentContent(editor.tempStorage, true);
		document.configure(editor);
		DocumentWorker worker = document.getWorker();
		if (worker != null) {
			if (documentPath == null) {
				ErrorReporter.openErrorScreen(editor, "documentPath is null");
				document.configure((DocumentWorker) null);
				return;
			}
			try {
				File file = new File(documentPath);
				worker.bind(file, editor.tempStorage,
						editor);
			} catch (Exception e) {
				ErrorReporter.handleThrowable(editor, e);
				document.configure((DocumentWorker) null);
				return;
			}
		}

		new DocumentLoadedTask(this, editor).post();
	}

}
