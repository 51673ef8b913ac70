/*
 * Renames a sheet by index and keeps the previous name so undo can set it back.
 */
package com.lanrobex.office.excel.undo;

import java.io.IOException;
import java.io.RandomAccessFile;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class RenameSheetAction extends BaseUndoAction {

	private HSSFWorkbook workbook;
	private int sheetIndex;
	private String newName;
	private String oldName;

	public RenameSheetAction() {

	}

	public void apply(HSSFWorkbook workbook, int sheetIndex, String newName) {
		this.workbook = workbook;
		this.sheetIndex = sheetIndex;

		
		// Read before setSheetName, because afterwards the workbook only reports the new name.
		this.oldName = workbook.getSheetName(sheetIndex);
		this.newName = newName;

		workbook.setSheetName(sheetIndex, newName);
	}

	@Override
	public void release() {
		this.workbook = null;
	}

	@Override
	public int typeId() {
		return 13;
	}

	@Override
	public void load(HSSFWorkbook workbook, RandomAccessFile file) throws IOException {
		int sheetIndex = file.readInt();
		String newName = file.readUTF();
		apply(workbook, sheetIndex, newName);
	}

	/**
	 * Undo writes oldName and redo writes newName; load calls apply, which also leaves newName in
	 * place.
	 */
	@Override
	public void undo() {
		workbook.setSheetName(sheetIndex, oldName);
	}

	@Override
	public void redo() {
		workbook.setSheetName(sheetIndex, newName);
	}

	@Override
	public void save(RandomAccessFile file) throws IOException {
		// Only the index and the new name are written; on load, apply reads the old name from the
		// loaded workbook.
		file.writeInt(sheetIndex);
		file.writeUTF(newName);
	}

	

}
