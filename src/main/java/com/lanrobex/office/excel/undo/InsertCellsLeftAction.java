/*
 * Inserts cells in a range through HSSFBridge.insertCellLeft when insertCellsLeft is called, and
 * keeps the sheet and range in fields. save writes nothing and load reads nothing, so the action's
 * record is empty.
 */
package com.lanrobex.office.excel.undo;

import java.io.RandomAccessFile;

import org.apache.poi.hssf.usermodel.HSSFBridge;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.CellRangeAddress;

public class InsertCellsLeftAction extends BaseUndoAction
{

	@Override
	public void redo()
	{
	}

	public void insertCellsLeft(HSSFSheet sheet, CellRangeAddress range)
	{
		this.sheet = sheet;
		this.range = range;
		// Sheet and range are stored before the insert runs.
		HSSFBridge.insertCellLeft(this.sheet, range);
	}

	@Override
	public void undo()
	{
	}

	@Override
	public void release()
	{
		this.sheet = null;
	}

	@Override
	public int typeId()
	{
		return 23;
	}

	@Override
	public void load(HSSFWorkbook workbook, RandomAccessFile file)
	{
	}

	@Override
	public void save(RandomAccessFile file)
	{
	}

	private CellRangeAddress range;

	private HSSFSheet sheet;
}
