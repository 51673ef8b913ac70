package com.lanrobex.office.word.task;

import com.lanrobex.office.errors.checked.DocumentAccessException;
import com.lanrobex.office.word.binaryio.WordBinaryReader;
import com.lanrobex.office.word.documentModel.DocumentWriter2;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Loads the file the editor opens into the document model, choosing the reader by the file's
 * content (FileTypeDetector), with the file name as the fallback for plain text: .doc files go to
 * the binary reader, text files are read here line by line.
 */
public class FileDocumentWorker extends AbstractDocumentWorker {
	private static final long serialVersionUID = 1L;

	private transient int progress;

	@Override
	public int getProgress() {
		return progress;
	}

	@Override
	protected boolean doPrepare() throws IOException {
		return false;
	}

	@Override
	protected void doConvert() throws IOException, DocumentAccessException {
		notifyStart();
		FileType type = FileTypeDetector.detectFromMimeOrName(null, file.getPath());
		if (type == FileType.PLAIN_TEXT) {
			readText();
		} else if (type == FileType.DOC) {
			WordBinaryReader reader = new WordBinaryReader();
			reader.prepare(file);
			// The binary reader runs on, finishes the document and reports to the listener itself.
			reader.start5(output, model, listener);
			listener = null;
			return;
		} else {
			throw new IOException("Unsupported document type: " + type);
		}
		model.finishEditing();
		notifyDone();
	}

	/**
	 * Each line of the file becomes one paragraph in the Normal style.
	 */
	private void readText() throws IOException {
		DocumentWriter2 out = model.getTextLayout();
		model.lookupStyleIndex("Normal");
		long total = Math.max(1, file.length());
		long done = 0;
		BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
		try {
			String line;
			boolean any = false;
			while ((line = reader.readLine()) != null && !isCancelled()) {
				out.appendText(line + "\n");
				out.endParagraph();
				any = true;
				done += line.length() + 1;
				progress = (int) (done * 100 / total);
				reportProgress(progress);
			}
			if (!any) {
				out.appendText("\n");
				out.endParagraph();
			}
		} finally {
			reader.close();
		}
		out.endRun();
		out.endSection();
	}
}
