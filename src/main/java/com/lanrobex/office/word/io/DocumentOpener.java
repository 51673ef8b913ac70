/*
 * Reads a pasted document back out of the clipboard store opened under the name "word": prepare
 * opens the store, canOpen checks it, openDocument builds a DocumentContent over the inherited
 * store field, and close releases it.
 */
package com.lanrobex.office.word.io;

import android.content.Context;

import com.lanrobex.office.clipboard.ClipboardBase;
import com.lanrobex.office.word.documentModel.implementation.DocumentContent;

import java.io.IOException;

public class DocumentOpener extends ClipboardBase {

	public DocumentOpener(Context context) {
		super(context, "word");
	}

	public void prepare() throws IOException {
		open();
	}

	/** Whether the clipboard holds text this editor copied (and so a document to paste). */
	public boolean canOpen() {
		return hasText() && !isTampered();
	}

	public void close() {
		release();
	}

	public DocumentContent openDocument() {
		DocumentContent document = new DocumentContent(store, true);
		// Status 2 leads to a load(0) call whose IOException is only printed, and the method then
		// returns null; any other status returns the document with flags set to 1.
		if (document.getStatus() == 2) {
			try {
				document.load(0);
			} catch (IOException e) {
				e.printStackTrace();
			}
			document = null;
		} else {
			document.setFlags(1);
		}
		return document;
	}

}
