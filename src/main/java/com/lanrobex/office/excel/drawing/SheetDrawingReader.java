/*
 * Turns a worksheet's XML into the rows and cells of an HSSF sheet, as SAX-style callbacks driven
 * by BasePart. It can only run after WorkbookReader has read the same workbook, because
 * shouldParse looks that reader up for shared strings and cell styles. Start tags set sheet-wide
 * properties or open the current row and cell. The text of v, f and inline t elements is gathered
 * between their start and end tags, and the cell is written when its c element closes. Drawing
 * relationship ids are collected in document order for the caller to read after parse.
 */
package com.lanrobex.office.excel.drawing;

import java.util.ArrayList;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.CellRangeAddress;
import org.apache.poi.hssf.util.CellReference;
import org.apache.poi.ss.formula.eval.ErrorEval;
import org.xml.sax.Attributes;

/**
 * Reads a worksheet part into its sheet: column widths, row heights, the cells with their values,
 * formulas and styles, merged cells, frozen panes, and the drawings the sheet refers to.
 */
public class SheetDrawingReader extends BasePart {
	private final HSSFWorkbook workbook;
	private final HSSFSheet sheet;
	private final String sheetPath;
	private final ArrayList<String> entries = new ArrayList<String>();
	private WorkbookReader strings;
	private int progressShare;
	private boolean valid;

	private HSSFRow row;
	/**
	 * Starts at -1 so that a first row without an r attribute becomes row 0.
	 */
	private int rowIndex = -1;
	private int column;
	private String cellType;
	private int cellStyle;
	private String value;
	private String formula;
	private StringBuilder inline;

	public SheetDrawingReader(HSSFWorkbook workbook, HSSFSheet sheet, HyperlinkConverter hyperlinks, ChartConverter charts,
			String sheetPath) {
		this.workbook = workbook;
		this.sheet = sheet;
		this.sheetPath = sheetPath;
	}

	public void setConverter(ExcelDrawingConverter converter) {
		setMonitor(converter);
	}

	public void setProgressShare(int share) {
		progressShare = share;
	}

	@Override
	protected boolean shouldParse() {
		// With no reader registered for this workbook there are no strings or styles, and the part
		// is not parsed at all.
		strings = WorkbookReader.forWorkbook(workbook);
		return strings != null && openPart(sheetPath);
	}

	@Override
	public boolean parse(PackageReader archive) {
		valid = super.parse(archive);
		return valid;
	}

	public boolean isValid() {
		return valid;
	}

	public int getEntryCount() {
		return entries.size();
	}

	/** The relationship id of a drawing of the sheet. */
	public String getEntryName(int index) {
		return entries.get(index);
	}

	private static int intValue(String s, int otherwise) {
		try {
			// Parsed as a double and truncated, so "3.0" gives 3; null or unparsable text gives
			// the fallback.
			return s == null ? otherwise : (int) Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	@Override
	protected boolean acceptStartElement(String uri, String name, Attributes a) {
		if ("col".equals(name)) {
			// Columns are 1-based in the file and 0-based here. max is capped at column 255, so
			// min 2 with max 16384 covers columns 1 to 255, and a range wholly past 255 sets
			// nothing.
			int min = intValue(attribute(a, "min"), 1) - 1;
			int max = Math.min(intValue(attribute(a, "max"), 1) - 1, 255);
			String width = attribute(a, "width");
			for (int c = min; c <= max; c++) {
				// Width counts characters, stored in 1/256 units and capped at 255 characters: a
				// width of 8.5 gives 2176.
				if (width != null)
					sheet.setColumnWidth(c, (int) Math.min(255 * 256, Double.parseDouble(width) * 256));
				if ("1".equals(attribute(a, "hidden")))
					sheet.setColumnHidden(c, true);
			}
		} else if ("sheetFormatPr".equals(name)) {
			String height = attribute(a, "defaultRowHeight");
			if (height != null)
				sheet.setDefaultRowHeightInPoints(Float.parseFloat(height));
		} else if ("row".equals(name)) {
			// Row numbers are 1-based. A missing r takes the row after the previous one, since
			// rowIndex + 2 - 1 is rowIndex + 1.
			rowIndex = intValue(attribute(a, "r"), rowIndex + 2) - 1;
			column = -1;
			// Rows past the .xls limit get no row object, and their cells are skipped until the
			// next row.
			row = rowIndex <= 65535 ? sheet.createRow(rowIndex) : null;
			String height = attribute(a, "ht");
			if (row != null && height != null && "1".equals(attribute(a, "customHeight")))
				row.setHeightInPoints(Float.parseFloat(height));
			if (row != null && "1".equals(attribute(a, "hidden")))
				row.setZeroHeight(true);
			// One progress step for each row index that is a multiple of 100.
			if (progressShare > 0 && rowIndex % 100 == 0)
				setProgress(getProgress() + 1);
		} else if ("c".equals(name) && row != null) {
			String ref = attribute(a, "r");
			// The r reference gives the column, "C7" giving 2; without it the cell follows the
			// previous one.
			column = ref != null ? new CellReference(ref).getCol() : column + 1;
			cellType = attribute(a, "t");
			cellStyle = intValue(attribute(a, "s"), -1);
			// Cleared per cell, so values of the previous cell never carry over into this one.
			value = null;
			formula = null;
			inline = null;
		} else if ("v".equals(name) || "f".equals(name)) {
			collectingText = true;
			clearText();
		} else if ("is".equals(name)) {
			inline = new StringBuilder();
		} else if ("t".equals(name) && inline != null) {
			// Collected only once the current cell has opened an is element; inline is reset at
			// each c.
			collectingText = true;
			clearText();
		} else if ("mergeCell".equals(name)) {
			try {
				sheet.addMergedRegion(CellRangeAddress.valueOf(attribute(a, "ref")));
			} catch (RuntimeException e) {
				// a malformed or overlapping range is left unmerged
			}
		} else if ("pane".equals(name) && "frozen".equals(attribute(a, "state"))) {
			// xSplit is the number of frozen columns and ySplit the number of frozen rows; a
			// missing one freezes nothing on that axis.
			sheet.createFreezePane(intValue(attribute(a, "xSplit"), 0), intValue(attribute(a, "ySplit"), 0));
		} else if ("drawing".equals(name)) {
			String id = attribute(a, "id");
			if (id != null)
				entries.add(id);
		}
		return true;
	}

	@Override
	protected boolean acceptEndElement(String uri, String name) {
		if ("v".equals(name)) {
			// An empty v leaves textBuffer null, which is stored here as the empty string.
			value = textBuffer == null ? "" : textBuffer;
			collectingText = false;
		} else if ("f".equals(name)) {
			formula = textBuffer;
			collectingText = false;
		} else if ("t".equals(name) && inline != null) {
			if (textBuffer != null)
				inline.append(textBuffer);
			collectingText = false;
		} else if ("c".equals(name) && row != null && column >= 0 && column <= 255) {
			// Reached only for cells inside a kept row and within columns 0 to 255; other cells
			// are dropped.
			writeCell();
		} else if ("row".equals(name)) {
			// Cleared so that a stray c element after the row cannot write into it.
			row = null;
		}
		return true;
	}

	private void writeCell() {
		HSSFCell cell = row.createCell(column);
		// An s index with no matching style, including -1 for none, leaves the cell on the default
		// style.
		HSSFCellStyle style = strings.getStyle(cellStyle);
		if (style != null)
			cell.setCellStyle(style);
		// A formula HSSF accepts wins, and the cached v value is not stored. An empty f element
		// falls through to the value.
		if (formula != null && formula.length() > 0) {
			try {
				cell.setCellFormula(formula);
				return;
			} catch (RuntimeException e) {
				// a formula HSSF cannot hold keeps its last value below
			}
		}
		if ("s".equals(cellType)) {
			// The value is an index into the shared strings; an index out of range gives an empty
			// string.
			if (value != null)
				cell.setCellValue(new HSSFRichTextString(strings.getSharedString(Integer.parseInt(value.trim()))));
		} else if ("inlineStr".equals(cellType)) {
			cell.setCellValue(new HSSFRichTextString(inline == null ? "" : inline.toString()));
		} else if ("str".equals(cellType)) {
			cell.setCellValue(new HSSFRichTextString(value == null ? "" : value));
		} else if ("b".equals(cellType)) {
			// True only when the value is exactly "1".
			cell.setCellValue("1".equals(value));
		} else if ("e".equals(cellType)) {
			// Each listed error code whose ErrorEval text equals the value is set on the cell; a
			// value that matches none leaves the cell blank.
			for (int code : new int[] { 0, 7, 15, 23, 29, 36, 42 })
				if (ErrorEval.getText(code).equals(value))
					cell.setCellErrorValue((byte) code);
		} else if (value != null && value.length() > 0) {
			// Untyped cells become numeric when the value parses, text otherwise. An empty or
			// missing value leaves the cell blank but styled.
			try {
				cell.setCellValue(Double.parseDouble(value));
			} catch (NumberFormatException e) {
				cell.setCellValue(new HSSFRichTextString(value));
			}
		}
	}
}
