/*
 * Command whose redo passes its payload to the document's listener when one is set. Undo does
 * nothing, and dispose drops both references.
 */
package com.lanrobex.office.word.documentModel.implementation;

import com.lanrobex.office.command.Command;

import java.io.Serializable;

public class UndoEntry extends Command {

	private static final long serialVersionUID = -876429593392101107L;

	TextDocument document;
	Serializable payload;

	@Override
	public void dispose() {
		document = null;
		payload = null;
	}

	@Override
	public void redo() {
		if(document.docListener != null)
			document.docListener.onChange(payload);
	}

	@Override
	public void undo() {
		// do nothing.
	}

}
