/*
 * Adds a named sheet and lets undo remove it by looking the name up again. The record is only the
 * sheet name, and load replays createSheet with it, so loading also creates the sheet.
 */
package com.lanrobex.office.excel.undo;

import java.io.IOException;
import java.io.RandomAccessFile;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class CreateSheetAction extends BaseUndoAction
{
	public void createSheet(HSSFWorkbook workbook, String sheetName)
	{
		this.workbook = workbook;
		this.sheetName = sheetName;
		workbook.createSheet(sheetName);
	}

	@Override
	public void redo()
	{
		// Creates the sheet again under the saved name; POI rejects a name that is already in the
		// workbook.
		this.workbook.createSheet(this.sheetName);
	}

	@Override
	public void undo()
	{
		// The index is looked up by name at undo time, so the sheet may have moved since it was
		// created.
		int sheetIndex = this.workbook.getSheetIndex(this.sheetName);
		this.workbook.removeSheetAt(sheetIndex);
	}

	@Override
	public void release()
	{
		this.workbook = null;
	}

	@Override
	public int typeId()
	{
		return 11;
	}

	@Override
	public void load(HSSFWorkbook workbook, RandomAccessFile file) throws IOException
	{
		String sheetName = file.readUTF();
		this.createSheet(workbook, sheetName);
	}

	@Override
	public void save(RandomAccessFile file) throws IOException
	{
		file.writeUTF(this.sheetName);
	}

	String sheetName;

	HSSFWorkbook workbook;

}
