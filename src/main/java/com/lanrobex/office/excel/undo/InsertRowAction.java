/*
 * Inserts a blank row by shifting rows from the given index to the last row down one place, and
 * undoes it by shifting the rows after it back up by one. The record is the sheet index and the
 * row, and load replays insertRow.
 */
package com.lanrobex.office.excel.undo;

import java.io.IOException;
import java.io.RandomAccessFile;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class InsertRowAction extends BaseUndoAction
{

	@Override
	public void redo()
	{
		this.sheet.shiftRows(this.row, this.sheet.getLastRowNum(), 1, true, false, true);
	}

	public void insertRow(HSSFSheet sheet, int row)
	{
		this.sheet = sheet;
		this.row = row;
		// The three flags passed to shiftRows copy row heights, leave original heights alone and
		// move comments with the rows.
		this.sheet.shiftRows(row, this.sheet.getLastRowNum(), 1, true, false, true);
	}

	@Override
	public void undo()
	{
		// Starts one below the inserted row. For example, a row inserted at 4 moved old row 4 to
		// 5, so shifting 5..last by -1 brings it back.
		this.sheet.shiftRows(this.row + 1, this.sheet.getLastRowNum(), -1, true, false, true);
	}

	@Override
	public void release()
	{
		this.sheet = null;
	}

	@Override
	public int typeId()
	{
		return 1;
	}

	@Override
	public void load(HSSFWorkbook workbook, RandomAccessFile file) throws IOException
	{
		int sheetIndex = file.readInt();
		int row = file.readInt();
		HSSFSheet sheet = workbook.getSheetAt(sheetIndex);
		insertRow(sheet, row);

	}

	@Override
	public void save(RandomAccessFile file) throws IOException
	{
		file.writeInt(this.sheet.getWorkbook().getSheetIndex(this.sheet));
		file.writeInt(this.row);
	}

	private int row;

	private transient HSSFSheet sheet;
}
