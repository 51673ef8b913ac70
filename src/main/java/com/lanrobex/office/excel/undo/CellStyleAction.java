/*
 * Applies one cell style to a sheet range and keeps the prior style indexes so that undo can
 * restore them. applyStyle stores the sheet and range and snapshots the existing styles through
 * initStyleSets. It then overrides whole-row styles for a full-row range, or each cell's style for
 * an ordinary range, creating missing rows and cells. undo writes back the saved row runs first
 * and then the saved cell runs. redo re-applies the stored style unless it is a
 * CellStyleForBorders.
 */
package com.lanrobex.office.excel.undo;

import java.io.RandomAccessFile;

import org.apache.poi.hssf.usermodel.HSSFBridge;
import org.apache.poi.hssf.usermodel.CellStyleForBorders;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.CellRangeAddress;

public class CellStyleAction extends BaseUndoAction
{

	@Override
	public void redo()
	{
		// A CellStyleForBorders is skipped on redo; any other style is applied again to the
		// recorded sheet and range.
		if (!CellStyleForBorders.class.isInstance(cellStyle))
		{
			applyStyle(this.cellStyle, this.sheet, this.range);
		}
	}

	public void applyStyle(HSSFCellStyle cellStyle, HSSFSheet sheet, CellRangeAddress range)
	{
		this.sheet = sheet;
		this.range = range;
		// Sheet and range are replaced even when the range fails HSSFBridge.isValid or the style
		// is null, but nothing is snapshotted or restyled in that case.
		if (HSSFBridge.isValid(this.range) && cellStyle != null)
		{
			// The snapshot must be taken before any override, because it reads the very styles
			// that the loops below replace.
			initStyleSets();
			this.cellStyle = cellStyle;
			// A full-row range sets the row-level style on each row from first to last. Rows
			// absent from the sheet are created so they can carry the style.
			if (range.isFullRowRange())
			{
				for (int rowNum = this.range.getFirstRow(); rowNum <= this.range.getLastRow(); rowNum++)
				{
					HSSFRow row = this.sheet.getRow(rowNum);
					if (row == null)
					{
						row = this.sheet.createRow(rowNum);
					}
					HSSFBridge.overridRowSytle(row, cellStyle);
				}
			}
			else
			{
				// Only ranges that are neither full-row nor full-column reach the per-cell loop.
				// For example, rows 2..3 by columns 1..2 restyles four cells and creates any that
				// are missing.
				if (!range.isFullColumnRange())
				{
					for (int rowNum = this.range.getFirstRow(); rowNum <= this.range.getLastRow(); rowNum++)
					{
						HSSFRow row = this.sheet.getRow(rowNum);
						if (row == null)
						{
							row = this.sheet.createRow(rowNum);
						}

						for (int colNum = this.range.getFirstColumn(); colNum <= this.range
						        .getLastColumn(); ++colNum)
						{
							HSSFCell cell = row.getCell(colNum);
							if (cell == null)
							{
								cell = row.createCell(colNum);
							}
							HSSFBridge.overrideCellStyle(cell, this.cellStyle);
						}
					}
				}
			}
		}
	}

	/**
	 * Builds new snapshot lists each time a style is applied. Cell styles are loaded for the whole
	 * range, row styles only for a full-row range, and column styles only for a full-column range.
	 */
	private void initStyleSets()
	{
		this.cellStyles = new StyleRunList();
		this.cellStyles.loadRange(this.sheet, range);
		if (this.range.isFullRowRange())
		{
			this.rowStyles = new StyleRunList();
			this.rowStyles.loadFullRows(this.sheet, this.range);
		}
		if (this.range.isFullColumnRange())
		{
			this.columnStyles = new StyleRunList();
			this.columnStyles.loadFullColumns(this.sheet, this.range);
		}
	}

	@Override
	public void undo()
	{
		// Row styles are restored before cell styles, so the per-cell indexes end up on top. Rows
		// or cells no longer in the sheet are skipped rather than recreated.
		if (this.rowStyles != null)
		{
			// Each StyleRunList is walked with isDone, snapshot and advance; advance must run on
			// every pass or the loop never ends.
			while (!this.rowStyles.isDone())
			{
				RunSnapshot run = this.rowStyles.snapshot();
				HSSFRow row = this.sheet.getRow(run.row);
				if (row != null)
				{
					HSSFBridge.setRowStyleIdx(row, run.styleIndex);
				}
				this.rowStyles.advance();
			}
		}

		if (this.cellStyles != null)
		{
			while (!this.cellStyles.isDone())
			{
				RunSnapshot run = this.cellStyles.snapshot();
				HSSFRow row = this.sheet.getRow(run.row);
				if (row != null)
				{
					HSSFCell cell = row.getCell(run.column);
					if (cell != null)
					{
						HSSFBridge.setCellStyleIdx(cell, run.styleIndex);
					}
				}
				this.cellStyles.advance();
			}
		}
	}

	@Override
	public void release()
	{
		// Drops only the sheet reference; the snapshot lists, range and style stay held.
		this.sheet = null;
	}

	@Override
	public int typeId()
	{
		return 7;
	}

	@Override
	public void load(HSSFWorkbook workbook, RandomAccessFile file)
	{
		
	}

	@Override
	public void save(RandomAccessFile file)
	{
	}

	HSSFCellStyle cellStyle;

	StyleRunList cellStyles;

	StyleRunList columnStyles;

	/**
	 * Edge bits that are combined in flags and read only by isCovered; LEFT, RIGHT, TOP and BOTTOM
	 * are 1, 2, 4 and 8.
	 */
	private static final short LEFT_FLAG = 1;

	private static final short RIGHT_FLAG = 2;

	private static final short TOP_FLAG = 4;

	private static final short BOTTOM_FLAG = 8;

	private static final short NO_FLAG = 0;

	short flags = NO_FLAG;

	StyleRunList rowStyles;

	private transient HSSFSheet sheet;

	private CellRangeAddress range;

	/**
	 * True when the run lies on a sheet edge whose flag is set, when neither row nor column
	 * snapshots exist, or when its style index differs from the default extended format. For
	 * example, with flags = LEFT_FLAG | TOP_FLAG (5), a run at the minimum column counts as
	 * covered whatever its style.
	 */
	private boolean isCovered(RunSnapshot run)
	{
		return run.column == HSSFBridge.getMinCol() && (this.flags & LEFT_FLAG) != 0
		        || run.column == HSSFBridge.getMaxCol() && (this.flags & RIGHT_FLAG) != 0
		        || run.row == HSSFBridge.getMinRow() && (this.flags & TOP_FLAG) != 0
		        || run.row == HSSFBridge.getMaxRow() && (this.flags & BOTTOM_FLAG) != 0
		        || this.rowStyles == null && this.columnStyles == null
		        || run.styleIndex != HSSFBridge.getDefaultExFormatIdx();
	}
}
