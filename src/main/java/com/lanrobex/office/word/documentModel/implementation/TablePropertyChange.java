/*
 * An undoable command that sets one kind of table property, chosen by propertyType as table, row
 * or cell, on the table-tree entry at a position. redo reuses the entry found there, or creates
 * one whose fallback count is the table depth at that position. It then keeps the old value of
 * that kind and stores the new one. undo puts the old value back and removes the entry once it is
 * empty and unreferenced. redo must run before undo, and neither can run after dispose has cleared
 * the document.
 */
package com.lanrobex.office.word.documentModel.implementation;

import com.lanrobex.office.command.Command;
import com.lanrobex.office.word.documentModel.elementstree.ElementTreeApi;
import com.lanrobex.office.word.documentModel.properties.PropertyScope;
import com.lanrobex.office.word.documentModel.properties.StyleBase;

public class TablePropertyChange extends Command {
	private static final long serialVersionUID = 6474538371543539272L;
	private TextDocument document;
	private int position;
	private StyleBase properties;
	private StyleBase previousProperties;
	private PropertyScope propertyType;
	
	
	public TablePropertyChange(TextDocument document, int position, StyleBase properties,
			PropertyScope propertyType) {
		this.document = document;
		this.position = position;
		this.properties = properties;
		this.propertyType = propertyType;
	}
	@Override
	public void dispose() {
		document = null;
		properties = null;
	}
	@Override
	public void redo() {
		ElementTreeApi memoryTree = document.getTableTree();
		int fallbackCount = document.getTableDepth(position);
		ElementEntry e;
		// nextPosition returning the position itself means an entry starts exactly there.
		if(position == memoryTree.nextPosition(position)){
			// there is element
			e = (ElementEntry) memoryTree.get(position);
		}
		else{
			// no element yet exists
			e = new ElementEntry();
			// A fresh entry takes the table depth read above as its fallback count.
			e.fallbackCount = fallbackCount;
		}
		// Any other scope saves null and sets nothing, so redo then only inserts the entry.
		previousProperties = propertyType == PropertyScope.tableProperties ? e.tableProperties
				: propertyType == PropertyScope.tableRowProperties ? e.rowProperties
				: propertyType == PropertyScope.cellProperties ? e.cellProperties : null;
		if(propertyType == PropertyScope.tableProperties)
			e.tableProperties = properties;
		else if(propertyType == PropertyScope.tableRowProperties)
			e.rowProperties = properties;
		else if(propertyType == PropertyScope.cellProperties)
			e.cellProperties = properties;
		
		memoryTree.insert(e, position);
	}
	@Override
	public void undo() {
		ElementTreeApi memoryTree = document.getTableTree();
		// If no entry starts at the position any more, undo changes nothing.
		if(position != memoryTree.nextPosition(position))
			return;
		
		ElementEntry e = (ElementEntry) memoryTree.get(position);
		
		if(propertyType == PropertyScope.tableProperties)
			e.tableProperties = previousProperties;
		else if(propertyType == PropertyScope.tableRowProperties)
			e.rowProperties = previousProperties;
		else if(propertyType == PropertyScope.cellProperties)
			e.cellProperties = previousProperties;

		// drop the entry once nothing refers to it any more
		if(e.referenceCount <= 0 && e.tableProperties == null
				&& e.rowProperties == null && e.cellProperties == null)
			memoryTree.removeGap(position, position+1);
	}

}
