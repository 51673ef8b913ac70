/*
 * Command that only reports the range at offset with the stored length to the document's
 * observers; redo and undo do the same, so neither changes text or trees.
 */
package com.lanrobex.office.word.documentModel.implementation;

import com.lanrobex.office.command.Command;

public class RangeRemoveAction extends Command {
	
	private static final long serialVersionUID = 2516032940722442788L;
	private TextDocument document;
	private int offset;
	private int length;

	protected RangeRemoveAction( TextDocument document, int offset, int length )
	{
		this.document = document;
		this.offset = offset;
		this.length = length;
	}

	@Override
	public void dispose()
	{
		document = null;
	}

	@Override
	public void redo()
	{
		document.notifyObserversRange(offset, length);
	}

	@Override
	public void undo()
	{
		redo();
	}

}
