/*
 * Undoable command that appends one property set to the owning document's item list on redo and
 * removes the list's last entry on undo, so undo relies on nothing having been appended after it.
 */
package com.lanrobex.office.word.documentModel.implementation;

import com.lanrobex.office.command.Command;
import com.lanrobex.office.word.documentModel.properties.StyleBase;

public class InsertElementAction2 extends Command
{
	private static final long serialVersionUID = 6839803791282668557L;
	private TextDocument document = null;
	private StyleBase element = null;

	public InsertElementAction2( TextDocument document, StyleBase element )
	{
		// If either argument is null, both fields stay null.
		if ( document != null && element != null )
		{
			this.document = document;
			this.element = element;
		}
	}

	@Override
	public void dispose()
	{
		document = null;
		element = null;
	}

	@Override
	public void redo()
	{
		DocumentContent doc = document.getOwner();
		doc.itemList.add(element);
	}

	@Override
	public void undo()
	{
		DocumentContent doc = document.getOwner();
		int size = doc.itemList.size();
		doc.itemList.remove( size - 1 );
	}
}
