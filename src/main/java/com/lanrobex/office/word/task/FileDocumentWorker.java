/*
 * Acts as a document's worker until its file is read. doConvert detects the file's type and
 * prepares the matching reader with the file. It then starts that reader with this worker's
 * output, model and listener, and makes the reader the document's worker.
 */
package com.lanrobex.office.word.task;

import android.content.Context;

import com.lanrobex.office.errors.checked.DocumentAccessException;
import com.lanrobex.office.word.CharsetDialog;
import com.lanrobex.office.word.binaryio.WordBinaryReader;
import com.lanrobex.office.word.documentModel.implementation.DocumentContent;
import com.lanrobex.office.word.docx.reader.DocxReader;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Loads the file the editor opens into the document model, choosing the reader by the file's
 * content (FileTypeDetector), with the file name as the fallback for plain text: .doc files go to
 * the binary reader, .docx packages to the .docx reader, text files to the plain text reader in the
 * encoding of the charset setting.
 */
public class FileDocumentWorker extends AbstractDocumentWorker {
	private static final long serialVersionUID = 1L;

	/**
	 * Transient, so a deserialized worker has no document, and doConvert then skips the hand-over.
	 */
	private transient DocumentContent document;

	public FileDocumentWorker(DocumentContent document) {
		this.document = document;
	}

	@Override
	public int getProgress() {
		return 0;
	}

	@Override
	protected boolean doPrepare() throws IOException {
		return false;
	}

	@Override
	protected void doConvert() throws IOException, DocumentAccessException, ParserConfigurationException, SAXException {
		notifyStart();
		// No MIME type is known here, so null is passed along with the path.
		FileType type = FileTypeDetector.detectFromMimeOrName(null, file.getPath());
		AbstractDocumentWorker reader;
		if (type == FileType.DOCX) {
			reader = new DocxReader();
		} else if (type == FileType.PLAIN_TEXT) {
			reader = new PlainTextReader(encoding());
		} else if (type == FileType.DOC) {
			reader = new WordBinaryReader();
		} else {
			// Any other detected type stops the load with an IOException that names the type.
			throw new IOException("Unsupported document type: " + type);
		}
		reader.prepare(file);
		// The reader takes this worker's place in the document: it is the worker that the document's
		// saved state keeps, that binds a restored document to its file again (WordBinaryReader.bind)
		// and that a save started during the load is handed.
		// The reader runs on, finishes the document and reports to the listener itself; it is started
		// first, so that the document's worker reads as loading (model set) all the while.
		reader.start(output, model, listener);
		if (document != null)
			document.configure(reader);
		// Cleared so this worker reports nothing more; the started reader now holds the listener.
		listener = null;
	}

	/**
	 * The text encoding chosen in the charset setting (CharsetDialog), or null for the default.
	 */
	private String encoding() {
		// Preferences can be read only when the listener is an Android Context; otherwise the
		// reader gets the default encoding.
		if (!(listener instanceof Context))
			return null;
		String name = ((Context) listener).getSharedPreferences(CharsetDialog.PREFS_NAME, Context.MODE_PRIVATE)
				.getString(CharsetDialog.PREF_KEY, "");
		// The preference's default is an empty string, and that maps to null.
		return name.length() == 0 ? null : name;
	}
}
