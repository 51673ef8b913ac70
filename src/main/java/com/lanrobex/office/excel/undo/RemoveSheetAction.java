/*
 * Removes a sheet and keeps its sheet object, name, sheet-level name records and a selected-tab
 * flag in fields. The removal happens only while the workbook has more than one sheet. The record
 * is just the sheet index, and load replays removeSheet.
 */
package com.lanrobex.office.excel.undo;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

import org.apache.poi.hssf.usermodel.HSSFBridge;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class RemoveSheetAction extends BaseUndoAction
{
	public void removeSheet(HSSFWorkbook workbook, int sheetIndex)
	{
		// With a single sheet, nothing is removed and none of the fields are set, so they keep
		// their defaults.
		if (HSSFBridge.get_sheets(workbook).size() > 1)
		{
			this.workbook = workbook;
			this.sheetIndex = sheetIndex;
			this.sheet = workbook.getSheetAt(sheetIndex);
			this.sheetName = workbook.getSheetName(sheetIndex);
			this.ownNameRecords = HSSFBridge.getSheetOwnNameRecords(this.workbook, sheetIndex);
			// True when exactly one tab is selected in the workbook window.
			this.selected = HSSFBridge.getWorkbook(workbook).getWindowOne().getNumSelectedTabs() == 1;
			workbook.removeSheetAt(sheetIndex);
		}
	}

	@Override
	public void redo()
	{
		// Removes whatever sheet now sits at the saved index.
		this.workbook.removeSheetAt(this.sheetIndex);
	}

	@Override
	public void undo()
	{
		throw new RuntimeException("Not implementation yet");
	}

	@Override
	public void release()
	{
		this.workbook = null;
	}

	@Override
	public int typeId()
	{
		return 12;
	}

	@Override
	public void load(HSSFWorkbook workbook, RandomAccessFile file) throws IOException
	{
		int sheetIndex = file.readInt();
		removeSheet(workbook, sheetIndex);

	}

	@Override
	public void save(RandomAccessFile file) throws IOException
	{
		file.writeInt(this.sheetIndex);
	}

	HSSFWorkbook workbook;

	int sheetIndex;

	HSSFSheet sheet;

	String sheetName;

	ArrayList ownNameRecords;

	boolean selected;
}
