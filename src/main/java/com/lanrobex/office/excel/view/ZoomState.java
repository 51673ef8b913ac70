/*
 * Undoable action record that holds a zoom level and a CellRange selection, stored as type 9. save
 * writes the zoom int, then six range ints and two booleans, and load reads them back in the same
 * order, so the two lists must change together. Each record takes 7 × 4 + 2 = 30 bytes.
 */
package com.lanrobex.office.excel.view;

import com.lanrobex.office.excel.undo.UndoableAction;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Serializable;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class ZoomState implements UndoableAction, Serializable {
	private static final long serialVersionUID = 1L;
	int zoom;
	CellRange settings;

	public ZoomState() {
	}

	@Override
	public int typeId() {
		// type id of the zoom level change
		return 9;
	}

	@Override
	public void load(HSSFWorkbook wb, RandomAccessFile raFile)
			throws IOException {
		this.zoom = raFile.readInt();
		this.settings = new CellRange();
		this.settings.startCol = raFile.readInt();
		this.settings.endCol = raFile.readInt();
		this.settings.startRow = raFile.readInt();
		this.settings.endRow = raFile.readInt();
		this.settings.anchorRow = raFile.readInt();
		this.settings.anchorCol = raFile.readInt();
		this.settings.rowsUnbounded = raFile.readBoolean();
		this.settings.colsUnbounded = raFile.readBoolean();
	}

	/**
	 * settings is null after the no-argument constructor, so load or package code must set it
	 * before save is called, or save throws NullPointerException.
	 */
	@Override
	public void save(RandomAccessFile raFile) throws IOException {
		raFile.writeInt(this.zoom);
		raFile.writeInt(this.settings.startCol);
		raFile.writeInt(this.settings.endCol);
		raFile.writeInt(this.settings.startRow);
		raFile.writeInt(this.settings.endRow);
		raFile.writeInt(this.settings.anchorRow);
		raFile.writeInt(this.settings.anchorCol);
		raFile.writeBoolean(this.settings.rowsUnbounded);
		raFile.writeBoolean(this.settings.colsUnbounded);
	}
}
