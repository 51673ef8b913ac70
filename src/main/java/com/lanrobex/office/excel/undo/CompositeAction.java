/*
 * Groups several undo actions into one. redo runs the children in insertion order, and undo runs
 * them in reverse, so later children are reverted before earlier ones. save writes each child's
 * type id and data, then -1. load reads ids until that -1, creates each child through
 * CommandFactory and lets it read its own data.
 */
package com.lanrobex.office.excel.undo;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class CompositeAction extends BaseUndoAction {
	private ArrayList children = new ArrayList();
	
	public void addChild(BaseUndoAction action) {
		children.add(action);
	}
	
	@Override
	public void release() {
		for(Object o:children)
			((BaseUndoAction)o).release();
		children.clear();
		// After release the list is null, so this action cannot take more children or replay.
		children = null;
	}

	@Override
	public void redo() {
		for(Object o:children)
			((BaseUndoAction)o).redo();
	}

	@Override
	public void undo() {
		for(int i=children.size()-1; i>=0; i--)
			((BaseUndoAction)children.get(i)).undo();
	}

	@Override
	public int typeId() {
		return 6;
	}

	@Override
	public void load(HSSFWorkbook workbook, RandomAccessFile file)
			throws IOException {
		int id = 0;
		while ((id=file.readInt()) != -1) {
			UndoableAction action = CommandFactory.create(id);
			action.load(workbook, file);
			addChild((BaseUndoAction) action);
		} 
	}

	@Override
	public void save(RandomAccessFile file) throws IOException {
		for(Object o:children) {
			file.writeInt(((BaseUndoAction) o).typeId());
			((BaseUndoAction)o).save(file);
		}
		file.writeInt(-1);
	}
}
