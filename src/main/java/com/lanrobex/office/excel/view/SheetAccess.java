package com.lanrobex.office.excel.view;

import java.io.IOException;

import org.apache.poi.hssf.record.common.UnicodeString;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.CellRangeAddress;
import org.apache.poi.ss.usermodel.CellStyle;

import com.lanrobex.office.excel.renderer.CellRenderer;
import com.lanrobex.office.excel.storage.ScreenMetrics;
import com.lanrobex.office.excel.undo.BaseUndoAction;

/**
 * Excel sheet data access interface
 *
 */
public interface SheetAccess {

	/**
	 * Get column width for column
	 * @param col	column index
	 * @param hidden hidden column handling flag passed to the sheet
	 */
	public int getColumnWidthEx(int col, boolean hidden);

	/**
	 * Get cell content at specified row and column
	 * @param	row		row id
	 * @param col		column id
	 * @param pager		drawing page
	 * @return	cell renderer
	 */
	public CellRenderer getCellRenderer(int row, int col, PaintSource pager, ScreenMetrics screenMetrics);

	/**
	 * Get cell content at the retrieved row and column
	 * @param	row		row
	 * @param	rowIndex	row id
	 * @param	col		column id
	 * @param pager		drawing page
	 * @return	cell renderer
	 */
	public CellRenderer getRowCellRenderer(HSSFRow	row, int rowIndex, int col, PaintSource pager, ScreenMetrics screenMetrics);

	/**
	 * Get cell content range in clipboard format (tab/newline)
	 * @param	range		range to retrieve
	 * @param pager		drawing page
	 * @return	content in clipboard format
	 */
	public CharSequence getRangeText(CellRange range, PaintSource pager, ScreenMetrics screenMetrics);

	/**
	 * Mark begin of editable content
	 */
	public void beginEdit();

	/**
	 * Automatically resize selected column
	 */
	public void autoSizeColumn(int col);

	/**
	 * Freeze sheet panels at specific row and column
	 * @param row		row id
	 * @param col		column id
	 */
	public void freezeAt(int row, int col) throws IOException;

	/**
	 * Changed cell content
	 * @param row	the row
	 * @param col	the column
	 * @param newText	cell text value
	 */
	public void setCellText(int row, int col, String newText) throws IOException;

	/**
	 * Change the cell content along with new style for it
	 * @param	row		the row
	 * @param col		the column
	 * @param newText	cell text value
	 * @param newStyle	cell style to apply
	 */
	public void setCellText(int row, int col, String newText, CellStyle newStyle) throws IOException;

	/**
	 * Set cell content to a unicode string
	 * @param row	the row
	 * @param col	the column
	 * @param newText	cell text value
	 */
	public void setCellValue(int row, int col, UnicodeString newText) throws IOException;

	/**
	 * Change columns or rows grouping
	 * @param first		first row/column index
	 * @param last		last row/column index
	 * @param rows		affect rows when true (columns when false)
	 * @param collapse	collapse grouping state
	 */
	public void setGrouping(int first, int last, boolean rows, boolean collapse) throws IOException;

	/**
	 * Renames sheet at specified index
	 * @param sheetIdx	sheet index
	 * @param newName	new sheet name
	 */
	public void renameSheet(int sheetIdx, String newName) throws IOException;

	/**
	 * Adds command in context of current sheet. Command will later be
	 * added to undo list.
	 * @param p_action	command to add
	 */
	public void addCommand(BaseUndoAction p_action) throws IOException;

	/**
	 * Clear cell styles at specified range
	 * @param range	row / columns to clear data over
	 */
	public void clearRangeContents(CellRange range) throws IOException;

	/**
	 * Move cells down in specified range leaving empty at top row of range.
	 * @param range	cell range to process
	 */
	public void insertCellsAbove(CellRangeAddress range) throws IOException;

	/**
	 * Set cell content from character sequence
	 * @param seq		text value
	 * @param row	the row
	 * @param col 	the column
	 */
	public void setCellSequence(CharSequence seq, int row, int col) throws IOException;

	/**
	 * Create sheet with specified name
	 * @param	name	sheet name
	 */
	public void createSheet(String name) throws IOException;

	/**
	 * Apply style to range
	 * @param style		style to apply
	 * @param range	range to apply style
	 */
	public void applyStyle(HSSFCellStyle style, CellRangeAddress range) throws IOException;

	/**
	 * Apply style and create undo action to range
	 * @param style		style to apply
	 * @param range	range to apply style
	 */
	public void applyStyleToRange(HSSFCellStyle style, CellRangeAddress range) throws IOException;

	/**
	 * Apply style to range together with a merge region action,
	 * both recorded as one change.
	 * @param style		style to apply
	 * @param wrapText	flag passed to the merge region action
	 * @param range	range to apply style
	 */
	public void applyStyleWithWrap(HSSFCellStyle style, boolean wrapText, CellRangeAddress range) throws IOException;

	/**
	 * Handle paste from clipboard into grid
	 * @param wb		source workbook
	 * @param atRow	row to paste at
	 * @param atCol	column to paste at
	 */
	public void paste(HSSFWorkbook wb, int atRow, int atCol) throws IOException;

	/**
	 * Place cells and styles in a copier for future usage.
	 * @param wb	target workbook to hold styles
	 * @param range	range to copy
	 */
	public void copyRange(HSSFWorkbook wb, CellRange range);

	/**
	 * Change the row or column size
	 * @param isRow		set row sizing flag
	 * @param atRC		row/column index to apply change
	 * @param size		new size
	 */
	public void setRowColumnSize(boolean isRow, int atRC, int size) throws IOException;

	/**
	 * Test if row cell is empty
	 * @param row	row object
	 * @param i		column id
	 * @return	blank state
	 */
	public boolean isRowCellBlank(HSSFRow row, int i);

	/**
	 * Test if cell is empty
	 * @param row	row id
	 * @param i		column id
	 * @return	blank state
	 */
	public boolean isCellBlank(int row, int i);

	/**
	 * Test if column is hidden
	 * @param ordinal	column id
	 * @return	status
	 */
	public boolean isColumnHidden(int ordinal);

	/**
	 * Return status of row.
	 * @return	status
	 */
	public boolean isRowHidden(int ordinal);

	/**
	 * Get row/column information
	 *
	 * @param row	row id
	 * @param col	column id
	 * @return cell data, or null
	 */
	public HSSFCell getCell(int row, int col);

	/**
	 * Get row height by row number
	 * @param i		row id
	 * @param hidden query hidden row zero-height
	 * @return	height in 1/20th of point.
	 */
	public int getRowHeight(int i, boolean hidden);

	/**
	 * Marks at end of content editing and
	 * discards the pending undo action
	 */
	public void discardEdit();

	/**
	 * Freeze sheet by columns
	 * @param col		column id
	 */
	public void freezeColumns(int col) throws IOException;

	/**
	 * Freeze sheet by rows
	 * @param row	row id
	 */
	public void freezeRows(int row) throws IOException;

	/**
	 * Move cells right in specified range leaving empty column at left of range.
	 * @param range		cell range to process
	 */
	public void insertCellsLeft(CellRangeAddress range) throws IOException;

	/**
	 * Move cells up in specified range leaving empty bottom row of range.
	 * @param range	cell range to process
	 */
	public void deleteCellsAbove(CellRangeAddress range) throws IOException;

	/**
	 * Set the column width
	 * @param column	column id
	 * @param width		column width
	 */
	void setColumnWidth(final int column, final int width);

	/**
	 * Shift rows of the given range
	 * @param p_range	range describing rows to shift
	 */
	public void shiftRows(CellRange p_range) throws IOException;

	/**
	 * Shift columns of the given range
	 * @param p_range	range describing columns to shift
	 */
	public void shiftColumns(CellRange p_range) throws IOException;

	/**
	 * Set the row height
	 * @param row		row id
	 * @param height	row height
	 */
	void setRowHeight(final int row, final int height);

	/**
	 * Insert column before the specified column
	 * @param colid	column id of anchor
	 */
	public void insertColumn(int colid) throws IOException;
	/**
	 * Insert row before the specified row
	 * @param rowid	row id of anchor
	 */
	public void insertRow(int rowid) throws IOException;

	/**
	 * Clear the cell caching
	 */
	void clearCellCache();

	/**
	 * Unfreeze sheet
	 */
	public void unfreezePanes() throws IOException;

	/**
	 * Remove sheet at specified index
	 * @param index		sheet id
	 */
	public void removeSheet(int index) throws IOException;

	/**
	 * Get the maximum number of cells in available rows plus 1
	 * @return max count
	 */
	public int getMaxCellCount();

	/**
	 * Get the number of rows starting with 1
	 * @return max value
	 */
	public int getRowCount();

	/**
	 * Access HSSF sheet object
	 * @return opened sheet
	 */
	public HSSFSheet getSheet();

	/**
	 * Check if sheet is frozen
	 * @return true when frozen
	 */
	public boolean isFreezePane();

	/**
	 * Test whenever grid holds sheet object
	 * @return true is sheet exists
	 */
	public boolean hasSheet();

	/**
	 * Mark end of content editing and
	 * record action to change history
	 */
	public void endEdit() throws IOException;

	/**
	 * Get frozen sheet row
	 * @return row id
	 */
	public int getFreezeRow();

	/**
	 * Get frozen sheet column
	 * @return column id
	 */
	public int getFreezeColumn();

	/**
	 * Access row information
	 *
	 * @param row_id	row id
	 * @return row data
	 */
	public HSSFRow getRow(int row_id);

	/**
	 * Get column width
	 * @param i	column id
	 * @return	column width
	 */
	public int getColumnWidth(final int i);

}
