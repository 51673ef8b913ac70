/*
 * Records a single cell's value change as an undoable step. setValue writes a string into the cell
 * and keeps clones of the cell's value record from just before and just after the write. undo and
 * redo put a fresh clone of one or the other back into the cell. Every path that changes the cell
 * then invalidates it and recalculates the workbook's formulas, so dependent cells follow the
 * restored value. load rebuilds the step from a stream and applies it through setValue.
 */
package com.lanrobex.office.excel.undo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

import org.apache.poi.hssf.usermodel.HSSFBridge;
import org.apache.poi.hssf.record.CellValueRecordInterface;
import org.apache.poi.hssf.record.RecordInputStream;
import org.apache.poi.hssf.record.common.UnicodeString;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class CellValueAction extends BaseUndoAction {

	/**
	 * Transient and cleared by release; undo and redo find the row and column through this sheet.
	 */
	private transient HSSFSheet sheet;
	private int row;
	private int column;
	CellValueRecordInterface newRecord;
	CellValueRecordInterface oldRecord;
	UnicodeString text;

	/**
	 * Constructor
	 */
	public CellValueAction() {

	}

	public void setValue(HSSFSheet sheet, int row, int column, UnicodeString value) {
		this.sheet = sheet;
		this.row = row;
		this.column = column;
		text = value;

		HSSFRow r = this.sheet.getRow(row);
		if (r == null) {
			r = this.sheet.createRow(row);
		}
		HSSFCell cell = r.getCell(column);
		if (cell == null) {
			cell = r.createCell(column);
		}

		// Cloned before the write, so the setCellValue that follows cannot change the snapshot
		// that undo restores.
		oldRecord = HSSFBridge.cloneRecord(HSSFBridge.getCellValueRecord(cell));

		cell.setCellValue(new HSSFRichTextString(value.getString()));

		newRecord = HSSFBridge.cloneRecord(HSSFBridge.getCellValueRecord(cell));
		HSSFBridge.invalidateCell(sheet.getWorkbook(), cell);
		HSSFBridge.recalculateFormulas(this.sheet.getWorkbook());
	}

	@Override
	public void release() {
		sheet = null;
	}

	@Override
	public int typeId() {
		return 16;
	}

	@Override
	public void load(HSSFWorkbook workbook, RandomAccessFile file) throws IOException {
		int sheetIndex = file.readInt();
		int row = file.readInt();
		int column = file.readInt();
		int length = file.readInt();
		// The string bytes land after the buffer's two leading bytes, which stay as allocated;
		// RecordInputStream then parses the whole buffer into a UnicodeString.
		byte[] buffer = new byte[length + 2];
		file.read(buffer, 2, length);
		RecordInputStream rec = new RecordInputStream(new ByteArrayInputStream(buffer));
		UnicodeString sstRecord = new UnicodeString(rec);
		// Loading re-runs setValue, so the old record is taken from the loaded workbook and the
		// new text is written at once.
		setValue(workbook.getSheetAt(sheetIndex), row, column, sstRecord);
	}

	@Override
	public void undo() {
		// A row or cell removed since setValue is created again, so there is always a cell to
		// receive the record.
		HSSFRow r = sheet.getRow(row);
		if (r == null) {
			r = sheet.createRow(row);
		}
		HSSFCell cell = r.getCell(column);
		if (cell == null) {
			cell = r.createCell(column);
		}

		// Undo writes back the old record and redo the new one; each write uses a fresh clone so
		// the stored copy is never shared with the sheet.
		HSSFBridge.setCellValueRecord(cell, HSSFBridge.cloneRecord(oldRecord));
		HSSFBridge.invalidateCell(sheet.getWorkbook(), cell);
		HSSFBridge.recalculateFormulas(sheet.getWorkbook());

	}

	@Override
	public void redo() {
		HSSFRow r = sheet.getRow(row);
		if (r == null) {
			r = sheet.createRow(row);
		}
		HSSFCell cell = r.getCell(column);
		if (cell == null) {
			cell = r.createCell(column);
		}

		HSSFBridge.setCellValueRecord(cell, HSSFBridge.cloneRecord(newRecord));
		HSSFBridge.invalidateCell(sheet.getWorkbook(), cell);
		HSSFBridge.recalculateFormulas(sheet.getWorkbook());
	}

	@Override
	public void save(RandomAccessFile stream) {
	}

}
