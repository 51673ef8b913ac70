/*
 * Holds a chart, its workbook and a sheet index for a chart binding, and persists the sheet index
 * and the index field as two ints. init stores the workbook, sheet index and chart; release drops
 * only the workbook reference.
 */
package com.lanrobex.office.excel.undo;

import java.io.IOException;
import java.io.RandomAccessFile;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;

import com.lanrobex.office.excel.chart.ChartObject;

public class ChartBindAction extends BaseUndoAction
{
	public void init(HSSFWorkbook workbook, int sheetIndex, ChartObject chart)
	{
		this.workbook = workbook;
		this.sheetIndex = sheetIndex;
		this.chart = chart;
	}

	@Override
	public void redo()
	{

	}

	@Override
	public void undo()
	{

	}

	@Override
	public void release()
	{
		this.workbook = null;
	}

	@Override
	public int typeId()
	{
		return 17;
	}

	@Override
	public void load(HSSFWorkbook workbook, RandomAccessFile file) throws IOException
	{
		// Reads the two ints in the order save writes them: sheet index first, then chart index.
		int sheetIndex = file.readInt();
		int chartIndex = file.readInt();
		// getSheetAt fails for a sheet index outside the workbook, so the stored index must still
		// be valid here.
		workbook.getSheetAt(sheetIndex);
	}

	@Override
	public void save(RandomAccessFile file) throws IOException
	{
		file.writeInt(sheetIndex);
		file.writeInt(index);
	}

	ChartObject chart;

	int index;

	int sheetIndex;

	HSSFWorkbook workbook;
}
