/*
 * Undo entry whose undo hands payload to the document's docListener.restoreState when a listener
 * is set; redo does nothing, and dispose drops both references.
 */
package com.lanrobex.office.word.documentModel.implementation;

import com.lanrobex.office.command.Command;
import java.io.Serializable;

public class TextSerialRecord extends Command {

	private static final long serialVersionUID = 7196804472362405458L;

	TextDocument document;

	Serializable payload;

	@Override
	public void dispose() {

		document = null;
		payload = null;
	}

	@Override
	public void redo() {

	}

	@Override
	public void undo() {
		if (document.docListener != null) {
			document.docListener
					.restoreState(payload);
		}
	}

}
