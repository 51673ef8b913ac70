/*
 * Freezes or unfreezes panes on a sheet and can reverse that change. setFreezePane records the
 * frozen flag and two offsets, applies the change, then reports it through HSSFBridge.freezeDone.
 * redo repeats those steps and undo applies the opposite one. The record holds the flag, the sheet
 * index and both offsets, and load feeds them back into setFreezePane.
 */
package com.lanrobex.office.excel.undo;

import java.io.IOException;
import java.io.RandomAccessFile;

import org.apache.poi.hssf.usermodel.HSSFBridge;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class FreezePaneAction extends BaseUndoAction
{
	public void setFreezePane(HSSFWorkbook workbook, HSSFSheet sheet, boolean isFreeze, int x,
	        int y)
	{
		this.workbook = workbook;
		this.sheet = sheet;
		this.frozen = isFreeze;
		// x is stored as row and y as column, and createFreezePane takes the column split first.
		// So x=3, y=1 freezes column 0 and rows 0..2.
		this.row = x;
		this.column = y;
		if (!isFreeze)
		{
			HSSFBridge.removeSplitPane(sheet);
		}
		else
		{
			sheet.createFreezePane(y, x, y, x);
		}
		// The last two arguments tell whether rows and whether columns are frozen, derived from
		// nonzero offsets.
		HSSFBridge.freezeDone(workbook, this.frozen, this.row != 0, this.column != 0);
	}

	@Override
	public void redo()
	{
		if (!this.frozen)
		{
			HSSFBridge.removeSplitPane(this.sheet);
		}
		else
		{
			this.sheet.createFreezePane(this.column, this.row, this.column, this.row);
		}
		HSSFBridge.freezeDone(this.workbook, this.frozen, this.row != 0, this.column != 0);
	}

	@Override
	public void undo()
	{

		// Undo does the opposite of the recorded state. It passes the restored frozen flag
		// to freezeDone.
		if (!this.frozen)
		{
			this.sheet.createFreezePane(this.column, this.row, this.column, this.row);
		}
		else
		{
			HSSFBridge.removeSplitPane(this.sheet);
		}
		HSSFBridge.freezeDone(this.workbook, !this.frozen, this.row != 0, this.column != 0);
	}

	@Override
	public void release()
	{
		this.workbook = null;
		this.sheet = null;
	}

	@Override
	public int typeId()
	{
		return 19;
	}

	@Override
	public void load(HSSFWorkbook workbook, RandomAccessFile file) throws IOException
	{
		boolean isFreeze = file.readBoolean();
		// Fields are read in the order save writes them: flag, sheet index, row, then column. The
		// sheet index must name an existing sheet.
		HSSFSheet sheet = workbook.getSheetAt(file.readInt());
		int row = file.readInt();
		int column = file.readInt();
		setFreezePane(workbook, sheet, isFreeze, row, column);

	}

	@Override
	public void save(RandomAccessFile file) throws IOException
	{
		file.writeBoolean(this.frozen);
		// The sheet is stored by position, so a reloaded action binds to whichever sheet holds
		// that index.
		file.writeInt(this.workbook.getSheetIndex(this.sheet));
		file.writeInt(this.row);
		file.writeInt(this.column);
	}

	private HSSFSheet sheet;

	private HSSFWorkbook workbook;

	private boolean frozen;

	private int row;

	private int column;
}
