/*
 * Undoable edit of one cell from typed text. setText chooses a cell type from the text and writes
 * the value, creating the row and cell when they are absent. It keeps clones of the cell's value
 * record from before and after the edit. undo and redo put a fresh clone of the matching snapshot
 * back and then recalculate the workbook's formulas. Only the sheet index, row, column and text
 * are saved, so load replays setText on the given workbook rather than restoring the snapshots.
 */
package com.lanrobex.office.excel.undo;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DateFormat;
import java.text.ParseException;

import org.apache.poi.hssf.usermodel.DateTimeParser;
import org.apache.poi.hssf.usermodel.HSSFBridge;
import org.apache.poi.hssf.record.CellValueRecordInterface;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellStyle;

public class CellEditAction extends BaseUndoAction {

	/**
	 * Each undo or redo installs a further clone of these snapshots, so the stored records are
	 * never handed to the sheet and can be applied any number of times.
	 */
	CellValueRecordInterface after, before;

	private int row, col;
	/**
	 * Cleared by release; undo, redo and save all need it set.
	 */
	private transient HSSFSheet sheet;
	String text;

	public void setText(HSSFSheet s, int row, int col, String newText) {
		this.setText(s, row, col, newText, (CellStyle) null);
	}

	public void setText(HSSFSheet s, int row, int col, String newText, CellStyle style) {
		sheet = s;
		this.row = row;
		this.col = col;
		text = newText;

		HSSFRow sheetRow;
		if (sheet.getRow(row) != null)
			sheetRow = sheet.getRow(row);
		else
			sheetRow = sheet.createRow(row);

		int celltype = HSSFBridge.detectCellType(newText);

		HSSFCell cell;
		if (sheetRow.getCell(col) != null)
			cell = sheetRow.getCell(col);
		else
			cell = sheetRow.createCell(col);

		if (style != null)
			cell.setCellStyle(style);

		// The snapshot is taken after the style is applied, so the before record already carries
		// the new style's XF index.
		before = HSSFBridge.cloneRecord(HSSFBridge.getCellValueRecord(cell));
		// A value typed over a formula replaces the formula, so it is not computed again.
		if (celltype != HSSFCell.CELL_TYPE_FORMULA && cell.getCellType() == HSSFCell.CELL_TYPE_FORMULA)
			cell.setCellType(HSSFCell.CELL_TYPE_BLANK);

		switch (celltype) {
		case HSSFCell.CELL_TYPE_NUMERIC:
			try {
				// Text such as "3.5" parses directly. When Double.valueOf throws, the text is
				// tried as a date that DateTimeParser accepts and is stored as Excel's serial day
				// number. If that parse fails, the text is stored as a string.
				Double number = Double.valueOf(Double.valueOf(newText));
				cell.setCellValue(number.doubleValue());
			} catch(NumberFormatException e) {
				DateTimeParser format = new DateTimeParser(newText);
				if (format.isValid()) {
					DateFormat formatter = format.getFormatter();
					java.util.Date date;
					try {
						date = formatter.parse(newText);
						cell.setCellValue(HSSFDateUtil.getExcelDate(date));
					} catch (ParseException ex) {
						HSSFBridge.setCellTextValue(cell, new HSSFRichTextString(newText));
					}
				}
			}
			break;
		case HSSFCell.CELL_TYPE_BOOLEAN:
			// Only a case-insensitive "FALSE" gives false; any other text detected as boolean
			// becomes true.
			if (newText.compareToIgnoreCase("FALSE") == 0)
				cell.setCellValue(false);
			else
				cell.setCellValue(true);
			break;
		case HSSFCell.CELL_TYPE_FORMULA:
			try {
				// substring(1) drops the first character, so "=A1+B1" becomes "A1+B1". If the
				// formula is rejected, the whole text, including that character, is stored as a
				// string.
				cell.setCellFormula(newText.substring(1));
			} catch (Exception ex) {
				HSSFBridge.setCellTextValue(cell, new HSSFRichTextString(newText));
			}
			break;
		case HSSFCell.CELL_TYPE_BLANK:
			cell.setCellValue(new HSSFRichTextString());
			break;
		case HSSFCell.CELL_TYPE_STRING:
		default:
			HSSFBridge.setCellTextValue(cell, new HSSFRichTextString(newText));
			break;
		}

		after = HSSFBridge.cloneRecord(HSSFBridge.getCellValueRecord(cell));

		// The edited cell is invalidated before recalculation so that cells depending on it pick
		// up the new value.
		HSSFBridge.invalidateCell(sheet.getWorkbook(), cell);
		HSSFBridge.recalculateFormulas(sheet.getWorkbook());
	}

	@Override
	public void release() {
		sheet = null;
	}

	@Override
	public int typeId() {
		return 0;
	}

	@Override
	public void load(HSSFWorkbook workbook, RandomAccessFile file)
			throws IOException {
		// The read order must match save: sheet index, row, column, then the UTF text.
		int cmdSheet = file.readInt();
		int cmdRow = file.readInt();
		int cmdCol = file.readInt();
		String str = file.readUTF();
		setText(workbook.getSheetAt(cmdSheet), cmdRow, cmdCol, str);
	}

	@Override
	public void redo() {
		HSSFRow sheetRow;
		if (sheet.getRow(row) != null)
			sheetRow = sheet.getRow(row);
		else
			sheetRow = sheet.createRow(row);

		HSSFCell cell;
		if (sheetRow.getCell(col) != null)
			cell = sheetRow.getCell(col);
		else
			cell = sheetRow.createCell(col);

		HSSFBridge.setCellValueRecord(cell, HSSFBridge.cloneRecord(after));

		HSSFBridge.invalidateCell(sheet.getWorkbook(), cell);
		HSSFBridge.recalculateFormulas(sheet.getWorkbook());
	}

	@Override
	public void undo() {
		HSSFRow sheetRow;
		if (sheet.getRow(row) != null)
			sheetRow = sheet.getRow(row);
		else
			sheetRow = sheet.createRow(row);

		HSSFCell cell;
		if (sheetRow.getCell(col) != null)
			cell = sheetRow.getCell(col);
		else
			cell = sheetRow.createCell(col);

		HSSFBridge.setCellValueRecord(cell, HSSFBridge.cloneRecord(before));

		HSSFBridge.invalidateCell(sheet.getWorkbook(), cell);
		HSSFBridge.recalculateFormulas(sheet.getWorkbook());
	}

	@Override
	public void save(RandomAccessFile file) throws IOException {
		// The sheet is stored by its index, so load needs a workbook with the same sheet order.
		file.writeInt(sheet.getWorkbook().getSheetIndex(sheet));
		file.writeInt(row);
		file.writeInt(col);
		file.writeUTF(text);
	}
}
