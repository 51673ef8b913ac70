/*
 * Fills a chart series from the cells of an HSSF workbook. loadRange reads numeric values first,
 * then text labels, then per-point color indices, and each step writes into the inherited value,
 * label and index storage. The value reader and the label reader resolve their sheet the same way,
 * optionally mapping the stored sheet number through the workbook's extern-sheet table. Each then
 * walks a rectangular range into a flat array. An unusable value range falls back to the series'
 * own stored values, and an invalid label source falls back to the chart's category labels.
 */
package com.lanrobex.office.excel.chart;

import org.apache.poi.hssf.usermodel.HSSFBridge;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFDataFormatter;
import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class CellRangeLoader extends ChartSeriesData {

	public static final int STRING_TYPE = 1;
	/**
	 * Used only for numeric cells; while it is null, numeric cells give a null label.
	 */
	protected HSSFDataFormatter formatter = null;
	/**
	 * When true, stored sheet numbers are treated as extern-sheet indices and mapped to real sheet
	 * indices before getSheetAt is called.
	 */
	protected boolean externSheetLookup = true;

	/**
	 * Turns one cell into label text. A null cell, a blank or error type, or a numeric cell
	 * without a formatter all give null. A formula cell is judged by its cached result type, so a
	 * formula that yields a number is formatted as a number rather than shown as formula text.
	 */
	protected String cellText(HSSFCell cell) {
		String rt = null;
		if (cell != null) {
			int cellType = cell.getCellType();
			if (cellType == HSSFCell.CELL_TYPE_FORMULA) {
				cellType = cell.getCachedFormulaResultType();
			}
			switch (cellType) {
			case HSSFCell.CELL_TYPE_BOOLEAN:
				rt = cell.getBooleanCellValue() ? "TRUE" : "FALSE";
				break;
			case HSSFCell.CELL_TYPE_NUMERIC:
				if (formatter != null) {
					// Date-formatted numbers take the date path, so a stored date serial appears
					// as a date string instead of a bare number.
					if (!HSSFDateUtil.isCellDateFormatted(cell))
						rt = HSSFBridge.getFormattedNumberString(formatter, cell);
					else
						rt = HSSFBridge.getFormattedDateString(formatter, cell);
				} else
					rt = null;
				break;
			case HSSFCell.CELL_TYPE_STRING:
				HSSFRichTextString rts = cell.getRichStringCellValue();
				if (rts != null) {
					rt = rts.getString();
				}
				break;
			}
		}
		return rt;
	}

	/**
	 * The order matters. Values, name and default color (or the fallback labels) are set first,
	 * loadRangeCells then replaces the labels, and the per-point colors are set last.
	 */
	public void loadRange(HSSFWorkbook book, ChartObject chart,
			SeriesData data, int defaultSheet) {
		this.loadNumericRange(book, data, defaultSheet);
		this.loadRangeCells(book, chart, data, defaultSheet);
		this.loadIndices(data);
	}

	protected void loadRangeCells(HSSFWorkbook book, ChartObject chart,
			SeriesData data, int defaultSheet) {
		if (book != null && data != null) {
			if (data.isSourceValid()) {
				// A negative stored sheet keeps the caller's defaultSheet. So does a failed extern
				// lookup, which returns a negative index.
				if (data.getSheet() >= 0) {
					int sheetNumber = data.getSheet();
					if (externSheetLookup) {
						sheetNumber = HSSFBridge.getWorkbook(book).getSheetIndexFromExternSheetIndex(sheetNumber);
					}
					if (sheetNumber >= 0) {
						defaultSheet = sheetNumber;
					}
				}
				HSSFSheet sheet = book.getSheetAt(defaultSheet);
				int firstRow = data.getFirstRow();
				int firstColumn = data.getFirstColumn();
				int lastColumn = data.getLastColumn();
				int lastRow = data.getLastRow();
				// cellCount is -1 for a reversed, negative or oversized range, which skips the
				// loading and leaves the labels as they were.
				int cellCount = rangeSize(firstRow, lastRow, firstColumn, lastColumn);
				if (sheet != null && cellCount >= 0) {
					int columns = lastColumn - firstColumn + 1;
					int rows = lastRow - firstRow + 1;
					resetLabels(cellCount);
					// A single-row range is read column by column; any taller range is read row by
					// row. In a 3-row by 2-column range, the cell at (row r, column c) lands at
					// slot (r-firstRow)*2 + (c-firstColumn).
					if (rows <= 1) { // horizontal orientation
						// Traverse columns first ...
						for (int i = firstColumn, index = 0; i <= lastColumn; i++) {
							for (int j = firstRow; j <= lastRow; j++) {
								HSSFRow row = sheet.getRow(j);
								if (row != null) {
									HSSFCell cell = row.getCell(i);
									if (cell != null) {
										// With one row, j - firstRow is always 0, so columns 2..5
										// fill slots 0..3.
										setLabel(index + j - firstRow, cellText(cell));
									}
								}
							}
							index += rows;
						}
					} else { // vertical orientation
						// Traverse rows first ...
						for (int i = firstRow, index = 0; i <= lastRow; i++) {
							for (int j = firstColumn; j <= lastColumn; j++) {
								HSSFRow row = sheet.getRow(i);
								if (row != null) {
									HSSFCell cell = row.getCell(j);
									if (cell != null) {
										setLabel(index + j - firstColumn, cellText(cell));
									}
								}
							}
							index += columns;
						}
					}
				}
			} else {
				// Without a valid cell source, labels come from the chart's category labels, one
				// for each stored value.
				this.loadNames(book, chart, data);
			}
		}
	}

	/**
	 * Replaces formatIndices with the series' color list. A color count of zero leaves it null,
	 * and null data leaves the old array untouched.
	 */
	protected void loadIndices(SeriesData data) {
		int size = 0;
		if (data != null) {
			this.formatIndices = null;
			size = data.getColorCount();
			if (size > 0)
				this.formatIndices = new int[size];
		}
		for (int i = 0; i < size; i++)
			this.formatIndices[i] = data.getColorAt(i);
	}

	/**
	 * With a null book or null data, count stays 0 and the labels are not reset.
	 */
	protected void loadNames(HSSFWorkbook book, ChartObject chart,SeriesData data) {
		int count = 0;
		if (book != null && data != null) {
			count = data.getStoredValueCount();
			resetLabels(count);
		}
		for (int i = 0; i < count; i++) {
			setLabel(i, chart.getCategoryLabel(i, book));
		}
	}

	/**
	 * Copies the series' stored values directly and labels each point with its position. Three
	 * values are labelled "0", "1", "2", and the x range becomes 0 to 3.
	 */
	protected void loadFallback(SeriesData data) {
		int count = 0;
		if (data != null) {
			count = data.getStoredValueCount();
			this.resetValues(count);
			this.resetLabels(count);
			this.defaultIndex = data.getFillColor();
			this.setName(data.getName());
		}
		for (int i = 0; i < count; i++) {
			this.setValueAt(i, data.getValueAt(i));
			this.setLabel(i, "" + i);
		}
		this.minX = 0.0d;
		this.maxX = count;
	}

	/**
	 * Reads the value range as doubles and sets the series name and default color. minX is the
	 * first column for a single-row range and the first row otherwise; maxX is minX plus the cell
	 * count. For example, one row over columns 2..5 gives minX 2 and maxX 6.
	 */
	protected void loadNumericRange(HSSFWorkbook book, SeriesData data, int defaultSheet) {
		if (book != null && data != null) {
			if (data.isValueRangeValid()) {
				int sheetNumber = data.getValueSheet();
				if (sheetNumber >= 0) {
					if (externSheetLookup) {
						// keep the raw sheet number when the lookup fails
						int index = HSSFBridge.getWorkbook(book).getSheetIndexFromExternSheetIndex(sheetNumber);
						if (index >= 0) {
							sheetNumber = index;
						}
					}
					if (sheetNumber >= 0) {
						defaultSheet = sheetNumber;
					}
				}
				HSSFSheet sheet = null;
				try {
					sheet = book.getSheetAt(defaultSheet);
				}
				catch (Exception ex) {
					ex.printStackTrace();
					this.loadFallback(data);
				}
				int firstRow = data.getValueFirstRow();
				int firstColumn = data.getValueFirstColumn();
				int lastColumn = data.getValueLastColumn();
				int lastRow = data.getValueLastRow();
				int size = rangeSize(firstRow, lastRow, firstColumn, lastColumn);
				// A usable sheet with an invalid range falls back to the stored values, while a
				// null sheet leaves the values untouched.
				if (sheet != null && size < 0) {
					this.loadFallback(data);
				} else if (sheet != null) {
					int rows = lastRow - firstRow + 1;
					int columns = lastColumn - firstColumn + 1;
					this.resetValues(size);
					this.defaultIndex = data.getFillColor();
					this.setName(data.getName());
					if (rows <= 1) { // horizontal orientation
						// Traverse columns first ...
						for (int i = firstColumn, index = 0; i <= lastColumn; i++) {
							for (int j = firstRow; j <= lastRow; j++) {
								HSSFRow row = sheet.getRow(j);
								if (row != null) {
									HSSFCell cell = row.getCell(i);
									if (cell != null) {
										// Blank cells are skipped, so their slots keep whatever
										// resetValues left there. A cell whose numeric read
										// throws, such as a text cell, contributes 0.
										if (cell.getCellType() != HSSFCell.CELL_TYPE_BLANK) {
											try {
												this.setValueAt(index + j - firstRow, cell.getNumericCellValue());
											}
											catch (Throwable ex) {
												ex.printStackTrace();
												this.setValueAt(index + j - firstRow, 0.0d);
											}
										}
									}
								}
							}
							index += rows;
						}
						this.minX = firstColumn;
						this.maxX = this.minX + size;
					} else { // vertical orientation
						// Traverse rows first ...
						for (int i = firstRow, index = 0; i <= lastRow; i++) {
							for (int j = firstColumn; j <= lastColumn; j++) {
								HSSFRow row = sheet.getRow(i);
								if (row != null) {
									HSSFCell cell = row.getCell(j);
									if (cell != null) {
										if (cell.getCellType() != HSSFCell.CELL_TYPE_BLANK) {
											try {
												this.setValueAt(index + j - firstColumn, cell.getNumericCellValue());
											}
											catch (Throwable ex) {
												ex.printStackTrace();
												this.setValueAt(index + j - firstColumn, 0.0d);
											}
										}
									}
								}
							}
							index += columns;
						}
						this.minX = firstRow;
						this.maxX = this.minX + size;
					}
				}
			} else {
				this.loadFallback(data);
			}
		}
	}

	/**
	 * Returns the cell count, or -1 for negative starts, reversed bounds or a count above
	 * Integer.MAX_VALUE. The product is taken as a long, so rows 0..65535 by columns 0..255 give
	 * 16777216 with no overflow.
	 */
	private static int rangeSize(int firstRow, int lastRow, int firstColumn, int lastColumn) {
		if (firstRow < 0 || firstColumn < 0 || lastRow < firstRow || lastColumn < firstColumn) {
			return -1;
		}
		long size = ((long) lastRow - firstRow + 1L) * ((long) lastColumn - firstColumn + 1L);
		return size > Integer.MAX_VALUE ? -1 : (int) size;
	}

	public void setFormatter(HSSFDataFormatter formatter) {
		this.formatter = formatter;
	}

	public void setExternSheetLookup(boolean externSheetLookup) {
		this.externSheetLookup = externSheetLookup;
	}

}
