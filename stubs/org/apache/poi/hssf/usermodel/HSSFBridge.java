package org.apache.poi.hssf.usermodel;

import com.lanrobex.office.excel.loader.LoadListener;
import com.lanrobex.office.excel.save.XlsSaver;
import com.lanrobex.office.excel.storage.TempFileManager;
import com.lanrobex.office.excel.undo.BaseUndoAction;
import com.lanrobex.office.excel.undo.UndoStack;
import com.lanrobex.office.excel.undo.UndoableAction;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.apache.poi.hssf.model.InternalSheet;
import org.apache.poi.hssf.model.InternalWorkbook;
import org.apache.poi.hssf.record.BlankRecord;
import org.apache.poi.hssf.record.BoolErrRecord;
import org.apache.poi.hssf.record.CellValueRecordInterface;
import org.apache.poi.hssf.record.ExtendedFormatRecord;
import org.apache.poi.hssf.record.FilePassRecord;
import org.apache.poi.hssf.record.FormulaRecord;
import org.apache.poi.hssf.record.LabelSSTRecord;
import org.apache.poi.hssf.record.NameRecord;
import org.apache.poi.hssf.record.NumberRecord;
import org.apache.poi.hssf.record.Record;
import org.apache.poi.hssf.record.RecordBase;
import org.apache.poi.hssf.record.RecordInputStream;
import org.apache.poi.hssf.record.SelectionRecord;
import org.apache.poi.hssf.record.StringRecord;
import org.apache.poi.hssf.record.aggregates.FormulaRecordAggregate;
import org.apache.poi.hssf.record.aggregates.SharedValueManager;
import org.apache.poi.hssf.record.chart.AreaRecord;
import org.apache.poi.hssf.record.chart.BarRecord;
import org.apache.poi.hssf.record.crypto.Biff8EncryptionKey;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.poifs.filesystem.DirectoryNode;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.CellRangeAddressBase;
import org.apache.poi.util.LittleEndian;

/**
 * Stand-in for the members that the spreadsheet's modified POI added to POI's own classes
 * (HSSFWorkbook, HSSFSheet, HSSFCell, HSSFRow, HSSFCellStyle, HSSFComment, HSSFColor,
 * CellRangeAddress, InternalWorkbook, InternalSheet, CellValueRecordInterface). Real POI 3.9 is
 * used; each added member is a static method here taking the object as its first argument and
 * doing the work on POI's objects. It sits in POI's package to reach package-private members.
 * What the fork kept inside a workbook (undo stack, temporary files, password to open, formula
 * evaluator) is kept per workbook in a weak map.
 */
public final class HSSFBridge {
	private HSSFBridge() {
	}

	/** Stream names under which a workbook is stored in the compound file. */
	public static final String[] WORKBOOK_DIR_ENTRY_NAMES = { "Workbook", "WORKBOOK", "BOOK" };

	private static final class State {
		final UndoStack undo = new UndoStack();
		TempFileManager temp;
		String password;
		HSSFFormulaEvaluator evaluator;
	}

	private static final Map<HSSFWorkbook, State> STATES = Collections.synchronizedMap(new WeakHashMap<HSSFWorkbook, State>());

	private static State state(HSSFWorkbook wb) {
		synchronized (STATES) {
			State s = STATES.get(wb);
			if (s == null) {
				s = new State();
				STATES.put(wb, s);
			}
			return s;
		}
	}

	// ---------------------------------------------------------------- HSSFWorkbook

	/**
	 * Reads a workbook from the stream, reporting the share of bytes read (0..10000) to the
	 * listener. An encrypted file is decrypted with the password that
	 * Biff8EncryptionKey holds for this thread; a wrong or missing password fails.
	 */
	public static HSSFWorkbook open(InputStream in, TempFileManager temp, final LoadListener listener) throws IOException {
		final long total = Math.max(1, in.available());
		InputStream counting = new FilterInputStream(in) {
			long done;
			int reported = -1;

			@Override
			public int read() throws IOException {
				int b = super.read();
				if (b >= 0)
					progress(1);
				return b;
			}

			@Override
			public int read(byte[] b, int off, int len) throws IOException {
				int n = super.read(b, off, len);
				if (n > 0)
					progress(n);
				return n;
			}

			private void progress(int n) {
				done += n;
				int value = (int) Math.min(9000, done * 9000 / total);
				if (listener != null && value / 100 != reported / 100) {
					reported = value;
					listener.onProgress(value);
				}
			}
		};
		HSSFWorkbook wb = open(new POIFSFileSystem(counting), temp, listener);
		if (listener != null)
			listener.onProgress(10000);
		return wb;
	}

	public static HSSFWorkbook open(POIFSFileSystem fs, TempFileManager temp, LoadListener listener) throws IOException {
		HSSFWorkbook wb = new HSSFWorkbook(fs);
		State s = state(wb);
		s.temp = temp;
		String password = Biff8EncryptionKey.getCurrentUserPassword();
		// the password is kept only when the file really was encrypted
		if (password != null && isEncrypted(fs))
			s.password = password;
		return wb;
	}

	private static boolean isEncrypted(POIFSFileSystem fs) throws IOException {
		InputStream in = fs.createDocumentInputStream(getWrokbookDirEntryNameIfExists(fs.getRoot()));
		try {
			// the FILEPASS record (0x2F) follows the first BOF record
			byte[] head = new byte[4];
			if (in.read(head) != 4)
				return false;
			in.skip(LittleEndian.getUShort(head, 2));
			return in.read(head) == 4 && LittleEndian.getUShort(head, 0) == FilePassRecord.sid;
		} finally {
			in.close();
		}
	}

	/** An empty workbook with one sheet, as the clipboard starts it. */
	public static HSSFWorkbook create(TempFileManager temp, boolean withSheet) {
		HSSFWorkbook wb = new HSSFWorkbook();
		if (withSheet)
			wb.createSheet();
		state(wb).temp = temp;
		return wb;
	}

	public static InternalWorkbook getWorkbook(HSSFWorkbook wb) {
		return wb.getWorkbook();
	}

	public static List<HSSFSheet> get_sheets(HSSFWorkbook wb) {
		return wb._sheets;
	}

	/** The index of the first cell style of a workbook (styles 0..14 are the built-in ones). */
	public static short getDefaultExFormatIdx() {
		return 15;
	}

	public static String getPasswordToOpen(HSSFWorkbook wb) {
		return state(wb).password;
	}

	public static File getTempFile(HSSFWorkbook wb, String name) {
		return state(wb).temp.getFile(name);
	}

	/** Drops what the workbook holds besides POI's records: its undo history and evaluator. */
	public static void close(HSSFWorkbook wb, int mode) {
		State s = STATES.remove(wb);
		if (s != null)
			s.undo.clear();
	}

	public static String getWrokbookDirEntryNameIfExists(DirectoryNode dir) {
		for (String name : WORKBOOK_DIR_ENTRY_NAMES) {
			if (dir.hasEntry(name))
				return name;
		}
		return null;
	}

	/** The name records that belong to the sheet (its print area, titles, local names). */
	public static ArrayList getSheetOwnNameRecords(HSSFWorkbook wb, int sheetIndex) {
		InternalWorkbook iw = wb.getWorkbook();
		ArrayList result = new ArrayList();
		for (int i = 0; i < iw.getNumNames(); i++) {
			NameRecord name = iw.getNameRecord(i);
			if (name.getSheetNumber() == sheetIndex + 1)
				result.add(name);
		}
		return result;
	}

	/** Writes the workbook stream (the BIFF records, no compound-file wrapping). */
	public static void write(HSSFWorkbook wb, OutputStream out, int offset, byte[] buffer, XlsSaver saver) throws IOException {
		byte[] bytes = wb.getBytes();
		int done = 0;
		while (done < bytes.length) {
			int n = Math.min(buffer.length, bytes.length - done);
			out.write(bytes, done, n);
			done += n;
			if (saver != null)
				saver.reportProgress(done * 100 / bytes.length);
		}
	}

	// undo history

	public static void addUndoCommand(HSSFWorkbook wb, BaseUndoAction action) {
		UndoStack stack = state(wb).undo;
		stack.discardRedo();
		stack.push(action);
	}

	public static void undo(HSSFWorkbook wb) {
		state(wb).undo.undo();
	}

	public static void redo(HSSFWorkbook wb) {
		state(wb).undo.redo();
	}

	public static UndoStack getUndoStack(HSSFWorkbook wb) {
		return state(wb).undo;
	}

	// formulas

	private static HSSFFormulaEvaluator evaluator(HSSFWorkbook wb) {
		State s = state(wb);
		if (s.evaluator == null)
			s.evaluator = new HSSFFormulaEvaluator(wb);
		return s.evaluator;
	}

	public static void invalidateCell(HSSFWorkbook wb, HSSFCell cell) {
		HSSFRow row = cell.getSheet().getRow(cell.getRowIndex());
		HSSFCell live = row == null ? null : row.getCell(cell.getColumnIndex());
		if (live != null)
			evaluator(wb).notifyUpdateCell(live);
	}

	/** Evaluates every formula cell of the workbook again and stores the results in the cells. */
	public static void recalculateFormulas(HSSFWorkbook wb) {
		HSSFFormulaEvaluator evaluator = evaluator(wb);
		evaluator.clearAllCachedResultValues();
		for (int i = 0; i < wb.getNumberOfSheets(); i++) {
			for (Iterator rows = wb.getSheetAt(i).rowIterator(); rows.hasNext();) {
				for (Iterator cells = ((HSSFRow) rows.next()).cellIterator(); cells.hasNext();) {
					HSSFCell cell = (HSSFCell) cells.next();
					if (cell.getCellType() == Cell.CELL_TYPE_FORMULA) {
						try {
							evaluator.evaluateFormulaCell(cell);
						} catch (RuntimeException e) {
							// a formula POI cannot evaluate keeps its cached value
						}
					}
				}
			}
		}
	}

	// the view keeps its own state; the model has nothing to do for these
	public static void updateViewState(HSSFWorkbook wb, UndoableAction viewState) {
	}

	public static void freezeDone(HSSFWorkbook wb, boolean frozen, boolean rows, boolean columns) {
	}

	public static void rowColSizeChanged(HSSFWorkbook wb, boolean isRow, int index, short delta) {
	}

	public static void invalidateViewCache(HSSFWorkbook wb) {
	}

	// ---------------------------------------------------------------- InternalWorkbook / InternalSheet

	/** Adds a copy of the cell format to the workbook and returns its index. */
	public static int addExFormat(InternalWorkbook iw, ExtendedFormatRecord xf) {
		iw.createCellXF().cloneStyleFrom(xf);
		return iw.getNumExFormats() - 1;
	}

	public static int addMergedRegion(InternalSheet sheet, CellRangeAddress r) {
		return sheet.addMergedRegion(r.getFirstRow(), r.getFirstColumn(), r.getLastRow(), r.getLastColumn());
	}

	// ---------------------------------------------------------------- HSSFSheet

	public static InternalSheet getSheet(HSSFSheet sheet) {
		return sheet.getSheet();
	}

	/** The highest column index holding a cell, or -1 for an empty sheet. */
	public static int getLastColumnNum(HSSFSheet sheet) {
		int last = -1;
		for (Iterator it = sheet.rowIterator(); it.hasNext();) {
			last = Math.max(last, ((HSSFRow) it.next()).getLastCellNum() - 1);
		}
		return last;
	}

	/** Column width in 1/256 characters; with hiddenAsZero a hidden column is 0 wide. */
	public static int getColumnWidth(HSSFSheet sheet, int column, boolean hiddenAsZero) {
		// POI's own getColumnWidth gives a hidden column's stored width. Only when hiddenAsZero is
		// set does this method turn a hidden column into 0.
		if (hiddenAsZero && sheet.isColumnHidden(column))
			return 0;
		return sheet.getColumnWidth(column);
	}

	public static boolean isRowHidden(HSSFSheet sheet, int rowIndex) {
		HSSFRow row = sheet.getRow(rowIndex);
		return row != null && row.getZeroHeight();
	}

	/** Indexes of the merged regions that share a cell with the range. */
	public static ArrayList<Integer> getIntersectingMerges(HSSFSheet sheet, CellRangeAddressBase range) {
		ArrayList<Integer> result = new ArrayList<Integer>();
		for (int i = 0; i < sheet.getNumMergedRegions(); i++) {
			CellRangeAddress m = sheet.getMergedRegion(i);
			if (m.getFirstRow() <= range.getLastRow() && m.getLastRow() >= range.getFirstRow()
					&& m.getFirstColumn() <= range.getLastColumn() && m.getLastColumn() >= range.getFirstColumn())
				result.add(Integer.valueOf(i));
		}
		return result;
	}

	public static void removeMergedRegion(HSSFSheet sheet, CellRangeAddress region) {
		// POI's removeMergedRegion takes an index. This one instead removes every merged region
		// whose bounds equal the region's. It walks from the last index down, so a removal never
		// shifts an index that is still to be checked.
		for (int i = sheet.getNumMergedRegions() - 1; i >= 0; i--) {
			if (same(sheet.getMergedRegion(i), region))
				sheet.removeMergedRegion(i);
		}
	}

	/** Puts the region in place of every merged region it overlaps. */
	public static void replaceMerge(HSSFSheet sheet, Object region) {
		CellRangeAddress r = (CellRangeAddress) region;
		ArrayList<Integer> old = getIntersectingMerges(sheet, r);
		for (int i = old.size() - 1; i >= 0; i--)
			sheet.removeMergedRegion(old.get(i).intValue());
		// POI 3.9's addMergedRegion adds a region without looking for overlaps. That is why the
		// overlapping regions are removed first, highest index first, so the lower indexes in the
		// list stay valid.
		sheet.addMergedRegion(r);
	}

	private static boolean same(CellRangeAddressBase a, CellRangeAddressBase b) {
		return a.getFirstRow() == b.getFirstRow() && a.getLastRow() == b.getLastRow()
				&& a.getFirstColumn() == b.getFirstColumn() && a.getLastColumn() == b.getLastColumn();
	}

	public static void removeSplitPane(HSSFSheet sheet) {
		sheet.createFreezePane(0, 0);
	}

	/** The sheet's selected range, kept in its SELECTION record. */
	public static CellRangeAddress getSelection(HSSFSheet sheet) {
		SelectionRecord sel = sheet.getSheet().getSelection();
		byte[] data = sel.serialize();
		// pane, active row, active column, active ref, count, then (first row, last row, first col, last col)
		int count = LittleEndian.getUShort(data, 4 + 7);
		if (count == 0)
			return new CellRangeAddress(sel.getActiveCellRow(), sel.getActiveCellRow(), sel.getActiveCellCol(), sel.getActiveCellCol());
		int p = 4 + 9;
		return new CellRangeAddress(LittleEndian.getUShort(data, p), LittleEndian.getUShort(data, p + 2),
				data[p + 4] & 0xFF, data[p + 5] & 0xFF);
	}

	public static void setSelection(HSSFSheet sheet, CellRangeAddressBase range) {
		byte[] body = new byte[4 + 15];
		LittleEndian.putUShort(body, 0, SelectionRecord.sid);
		LittleEndian.putUShort(body, 2, 15);
		body[4] = 3;
		LittleEndian.putUShort(body, 5, Math.min(range.getFirstRow(), 0xFFFF));
		LittleEndian.putUShort(body, 7, Math.min(range.getFirstColumn(), 0xFF));
		LittleEndian.putUShort(body, 9, 0);
		LittleEndian.putUShort(body, 11, 1);
		LittleEndian.putUShort(body, 13, Math.min(range.getFirstRow(), 0xFFFF));
		LittleEndian.putUShort(body, 15, Math.min(range.getLastRow(), 0xFFFF));
		body[17] = (byte) Math.min(range.getFirstColumn(), 0xFF);
		body[18] = (byte) Math.min(range.getLastColumn(), 0xFF);
		RecordInputStream in = new RecordInputStream(new ByteArrayInputStream(body));
		in.nextRecord();
		SelectionRecord selection = new SelectionRecord(in);
		// the record list is what gets written: the new record takes the old one's place there too
		List<RecordBase> records = sheet.getSheet().getRecords();
		int at = records.indexOf(sheet.getSheet().getSelection());
		if (at >= 0)
			records.set(at, selection);
		sheet.getSheet().setSelection(selection);
	}

	/** The sheet size is worked out again when the workbook is written. */
	public static void fixSheetSize(HSSFSheet sheet) {
	}

	/**
	 * Moves the cells of columns startColumn..endColumn by n columns in every row; cells at the
	 * destination are replaced. With copyWidth the column widths move too.
	 */
	public static void shiftColumns(HSSFSheet sheet, int startColumn, int endColumn, int n, boolean copyWidth,
			boolean resetOriginalWidth, boolean moveComments) {
		if (n == 0 || endColumn < startColumn)
			return;
		moveBlock(sheet, 0, Integer.MAX_VALUE, startColumn, endColumn, 0, n);
		if (copyWidth) {
			int from = n > 0 ? endColumn : startColumn;
			int step = n > 0 ? -1 : 1;
			for (int c = from; c >= startColumn && c <= endColumn; c += step) {
				if (c + n >= 0 && c + n <= 255)
					sheet.setColumnWidth(c + n, sheet.getColumnWidth(c));
			}
		}
		for (int i = sheet.getNumMergedRegions() - 1; i >= 0; i--) {
			CellRangeAddress m = sheet.getMergedRegion(i);
			if (m.getFirstColumn() >= startColumn && m.getLastColumn() <= endColumn) {
				sheet.removeMergedRegion(i);
				if (m.getFirstColumn() + n >= 0)
					sheet.addMergedRegion(new CellRangeAddress(m.getFirstRow(), m.getLastRow(), m.getFirstColumn() + n, m.getLastColumn() + n));
			}
		}
	}

	/** Moves the cells below the range, in its columns, down by the range's height. */
	public static void insertCellAbove(HSSFSheet sheet, CellRangeAddress range) {
		int h = range.getLastRow() - range.getFirstRow() + 1;
		moveBlock(sheet, range.getFirstRow(), sheet.getLastRowNum(), range.getFirstColumn(), range.getLastColumn(), h, 0);
	}

	/** Moves the cells right of the range, in its rows, right by the range's width. */
	public static void insertCellLeft(HSSFSheet sheet, CellRangeAddress range) {
		int w = range.getLastColumn() - range.getFirstColumn() + 1;
		moveBlock(sheet, range.getFirstRow(), range.getLastRow(), range.getFirstColumn(), 255, 0, w);
	}

	/** Deletes the range's cells and moves the cells below it, in its columns, up into the gap. */
	public static void deleteCellsAbove(HSSFSheet sheet, CellRangeAddress range) {
		int h = range.getLastRow() - range.getFirstRow() + 1;
		for (int r = range.getFirstRow(); r <= range.getLastRow(); r++) {
			HSSFRow row = sheet.getRow(r);
			for (int c = range.getFirstColumn(); row != null && c <= range.getLastColumn(); c++) {
				HSSFCell cell = row.getCell(c);
				if (cell != null)
					row.removeCell(cell);
			}
		}
		moveBlock(sheet, range.getLastRow() + 1, sheet.getLastRowNum(), range.getFirstColumn(), range.getLastColumn(), -h, 0);
	}

	/** Moves every cell inside rows r1..r2 and columns c1..c2 by (dr, dc), replacing what is there. */
	private static void moveBlock(HSSFSheet sheet, int r1, int r2, int c1, int c2, int dr, int dc) {
		List<CellValueRecordInterface> moved = new ArrayList<CellValueRecordInterface>();
		List<HSSFRow> rows = new ArrayList<HSSFRow>();
		for (Iterator it = sheet.rowIterator(); it.hasNext();) {
			HSSFRow row = (HSSFRow) it.next();
			if (row.getRowNum() >= r1 && row.getRowNum() <= r2)
				rows.add(row);
		}
		for (HSSFRow row : rows) {
			List<HSSFCell> cells = new ArrayList<HSSFCell>();
			for (Iterator it = row.cellIterator(); it.hasNext();) {
				HSSFCell cell = (HSSFCell) it.next();
				if (cell.getColumnIndex() >= c1 && cell.getColumnIndex() <= c2)
					cells.add(cell);
			}
			for (HSSFCell cell : cells) {
				CellValueRecordInterface rec = cloneRecord(cell.getCellValueRecord());
				row.removeCell(cell);
				int r = rec.getRow() + dr, c = rec.getColumn() + dc;
				if (r >= 0 && r <= 65535 && c >= 0 && c <= 255) {
					rec.setRow(r);
					rec.setColumn((short) c);
					moved.add(rec);
				}
			}
		}
		// the destinations are cleared before anything is put there
		for (CellValueRecordInterface rec : moved) {
			HSSFRow row = sheet.getRow(rec.getRow());
			HSSFCell old = row == null ? null : row.getCell(rec.getColumn());
			if (old != null)
				row.removeCell(old);
		}
		for (CellValueRecordInterface rec : moved) {
			HSSFRow row = sheet.getRow(rec.getRow());
			if (row == null)
				row = sheet.createRow(rec.getRow());
			createCellFromRecord(row, rec);
		}
	}

	// ---------------------------------------------------------------- HSSFRow

	/** A cell for the record in the row; the record joins the sheet's value records too. */
	public static HSSFCell createCellFromRecord(HSSFRow row, CellValueRecordInterface rec) {
		HSSFCell cell = row.createCellFromRecord(rec);
		// POI's package-level HSSFRow.createCellFromRecord only links the new cell into the row,
		// because on load the record is already in the sheet. A record made here must also join
		// the sheet's value records.
		row.getSheet().getSheet().addValueRecord(row.getRowNum(), rec);
		return cell;
	}

	public static void overridRowSytle(HSSFRow row, HSSFCellStyle style) {
		row.setRowStyle(style);
	}

	public static void setRowStyleIdx(HSSFRow row, short index) {
		row.getRowRecord().setFormatted(true);
		row.getRowRecord().setXFIndex(index);
	}

	// ---------------------------------------------------------------- HSSFCell

	public static CellValueRecordInterface getCellValueRecord(HSSFCell cell) {
		return cell.getCellValueRecord();
	}

	/** The cell type that a value record stands for. */
	public static int determineType(CellValueRecordInterface rec) {
		if (rec instanceof FormulaRecordAggregate)
			return Cell.CELL_TYPE_FORMULA;
		if (rec instanceof NumberRecord)
			return Cell.CELL_TYPE_NUMERIC;
		if (rec instanceof LabelSSTRecord)
			return Cell.CELL_TYPE_STRING;
		if (rec instanceof BoolErrRecord)
			return ((BoolErrRecord) rec).isBoolean() ? Cell.CELL_TYPE_BOOLEAN : Cell.CELL_TYPE_ERROR;
		if (rec instanceof BlankRecord)
			return Cell.CELL_TYPE_BLANK;
		throw new IllegalArgumentException("Bad cell value rec (" + rec.getClass().getName() + ")");
	}

	/** A copy of a value record; a formula keeps its own (unshared) tokens. */
	public static CellValueRecordInterface cloneRecord(CellValueRecordInterface rec) {
		if (rec instanceof FormulaRecordAggregate) {
			FormulaRecordAggregate agg = (FormulaRecordAggregate) rec;
			FormulaRecord f = (FormulaRecord) agg.getFormulaRecord().clone();
			f.setParsedExpression(agg.getFormulaTokens());
			f.setSharedFormula(false);
			StringRecord s = agg.getStringRecord() == null ? null : (StringRecord) agg.getStringRecord().clone();
			return new FormulaRecordAggregate(f, s, SharedValueManager.createEmpty());
		}
		return (CellValueRecordInterface) ((Record) rec).clone();
	}

	/** Puts the record into the cell in place of its value; the cell keeps its position. */
	public static void setCellValueRecord(HSSFCell cell, CellValueRecordInterface rec) {
		CellValueRecordInterface old = cell.getCellValueRecord();
		rec.setRow(old.getRow());
		rec.setColumn(old.getColumn());
		InternalSheet sheet = cell.getSheet().getSheet();
		sheet.removeValueRecord(old.getRow(), old);
		sheet.addValueRecord(rec.getRow(), rec);
		// POI works out the type and text of a cell from its record when it builds the cell
		copyFields(new HSSFCell(cell.getSheet().getWorkbook(), cell.getSheet(), rec), cell);
	}

	private static Object field(Class type, String name, Object from, Object to) {
		try {
			java.lang.reflect.Field f = type.getDeclaredField(name);
			f.setAccessible(true);
			if (to != null)
				f.set(to, f.get(from));
			return f.get(from);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void copyFields(HSSFCell from, HSSFCell to) {
		for (String name : new String[] { "_cellType", "_stringValue", "_record" })
			field(HSSFCell.class, name, from, to);
	}

	public static short getCellStyleIndex(HSSFCell cell) {
		return cell.getCellValueRecord().getXFIndex();
	}

	public static void setCellStyleIdx(HSSFCell cell, short index) {
		cell.getCellValueRecord().setXFIndex(index);
	}

	public static void overrideCellStyle(HSSFCell cell, HSSFCellStyle style) {
		// Unlike HSSFCell.setCellStyle, this makes no check that the style belongs to the cell's
		// workbook; it only writes the style's index into the record.
		cell.getCellValueRecord().setXFIndex(style.getIndex());
	}

	/** Makes the cell a text cell holding the string, whatever it held before. */
	public static void setCellTextValue(HSSFCell cell, HSSFRichTextString text) {
		// On a formula cell, POI's setCellValue only stores the text as the formula's cached
		// result and keeps the formula. Blanking the cell first is what makes it a plain text
		// cell.
		if (cell.getCellType() == Cell.CELL_TYPE_FORMULA)
			cell.setCellType(Cell.CELL_TYPE_BLANK);
		cell.setCellValue(text);
	}

	/** The merged region that holds the cell, or null. */
	public static CellRangeAddress getMerge(HSSFCell cell) {
		HSSFSheet sheet = cell.getSheet();
		for (int i = 0; i < sheet.getNumMergedRegions(); i++) {
			CellRangeAddress m = sheet.getMergedRegion(i);
			if (m.isInRange(cell.getRowIndex(), cell.getColumnIndex()))
				return m;
		}
		return null;
	}

	/** Makes the region a merged region of the cell's sheet unless it is one already. */
	public static void setMerge(HSSFCell cell, CellRangeAddress region) {
		HSSFSheet sheet = cell.getSheet();
		for (int i = 0; i < sheet.getNumMergedRegions(); i++) {
			if (same(sheet.getMergedRegion(i), region))
				return;
		}
		// Only a region with exactly the same bounds is skipped. POI 3.9's addMergedRegion checks
		// nothing, so a region that merely overlaps an existing one is still added.
		sheet.addMergedRegion(region.copy());
	}

	/**
	 * The cell type that typed text stands for: '=' starts a formula, TRUE/FALSE are booleans,
	 * numbers and dates are numeric, empty text is blank and anything else is a string.
	 */
	public static int detectCellType(String text) {
		if (text == null || text.length() == 0)
			return Cell.CELL_TYPE_BLANK;
		if (text.length() > 1 && text.charAt(0) == '=')
			return Cell.CELL_TYPE_FORMULA;
		if (text.equalsIgnoreCase("TRUE") || text.equalsIgnoreCase("FALSE"))
			return Cell.CELL_TYPE_BOOLEAN;
		try {
			Double.parseDouble(text.trim());
			return Cell.CELL_TYPE_NUMERIC;
		} catch (NumberFormatException e) {
			return new DateTimeParser(text).isValid() ? Cell.CELL_TYPE_NUMERIC : Cell.CELL_TYPE_STRING;
		}
	}

	// ---------------------------------------------------------------- HSSFCellStyle

	static ExtendedFormatRecord formatRecord(HSSFCellStyle style) {
		return (ExtendedFormatRecord) field(HSSFCellStyle.class, "_format", style, null);
	}

	public static void setUsedFont(HSSFCellStyle style, boolean used) {
		formatRecord(style).setIndentNotParentFont(used);
	}

	public static void setUsedFill(HSSFCellStyle style, boolean used) {
		formatRecord(style).setIndentNotParentPattern(used);
	}

	public static void setUsedFormat(HSSFCellStyle style, boolean used) {
		formatRecord(style).setIndentNotParentFormat(used);
	}

	// ---------------------------------------------------------------- HSSFComment

	/** Orders comments by row, then column. */
	public static int compare(HSSFComment a, HSSFComment b) {
		if (a.getRow() != b.getRow())
			return a.getRow() < b.getRow() ? -1 : 1;
		return a.getColumn() == b.getColumn() ? 0 : (a.getColumn() < b.getColumn() ? -1 : 1);
	}

	// ---------------------------------------------------------------- HSSFColor

	/** The colour as an opaque ARGB int. */
	public static int ColorToInt(HSSFColor color) {
		// a palette without the index (automatic, 0x7FFF) gives black
		if (color == null)
			return 0xFF000000;
		short[] t = color.getTriplet();
		return 0xFF000000 | (t[0] << 16) | (t[1] << 8) | t[2];
	}

	/** Like ColorToInt, but the automatic background colour (index 64) is white. */
	public static int BackColorToInt(HSSFColor color) {
		if (color == null || color.getIndex() == HSSFColor.AUTOMATIC.index)
			return 0xFFFFFFFF;
		return ColorToInt(color);
	}

	public static byte[] IntToRGB(int color) {
		return new byte[] { (byte) (color >> 16), (byte) (color >> 8), (byte) color };
	}

	// ---------------------------------------------------------------- CellRangeAddress

	public static int getMinRow() {
		return 0;
	}

	public static int getMaxRow() {
		return 65535;
	}

	public static int getMinCol() {
		return 0;
	}

	public static int getMaxCol() {
		return 255;
	}

	public static boolean isValid(CellRangeAddressBase r) {
		return r.getFirstRow() >= 0 && r.getFirstColumn() >= 0 && r.getFirstRow() <= r.getLastRow()
				&& r.getFirstColumn() <= r.getLastColumn() && r.getLastRow() <= getMaxRow() && r.getLastColumn() <= getMaxCol();
	}

	public static boolean isOneCell(CellRangeAddressBase r) {
		return r.getFirstRow() == r.getLastRow() && r.getFirstColumn() == r.getLastColumn();
	}

	public static void offset(CellRangeAddressBase r, int rows, int columns) {
		r.setFirstRow(r.getFirstRow() + rows);
		r.setLastRow(r.getLastRow() + rows);
		r.setFirstColumn(r.getFirstColumn() + columns);
		r.setLastColumn(r.getLastColumn() + columns);
	}

	public static CellRangeAddress clone(CellRangeAddressBase r) {
		return new CellRangeAddress(r.getFirstRow(), r.getLastRow(), r.getFirstColumn(), r.getLastColumn());
	}

	public static void writeTo(CellRangeAddressBase r, RandomAccessFile file) throws IOException {
		file.writeInt(r.getFirstRow());
		file.writeInt(r.getLastRow());
		file.writeInt(r.getFirstColumn());
		file.writeInt(r.getLastColumn());
	}

	public static void readFrom(CellRangeAddressBase r, RandomAccessFile file) throws IOException {
		r.setFirstRow(file.readInt());
		r.setLastRow(file.readInt());
		r.setFirstColumn(file.readInt());
		r.setLastColumn(file.readInt());
	}

	// ----- HSSFDataFormatter: the fork made these DataFormatter members public (added for the
	// spreadsheet's number format panel, its charts and the CSV export)

	/** The java.text.Format that the formatter uses for a value under a format. */
	public static java.text.Format getFormat(HSSFDataFormatter formatter, double value, int formatIndex, String formatString) {
		return (java.text.Format) invokeFormatter(formatter, "getFormat", new Class[] { double.class, int.class, String.class },
				value, formatIndex, formatString);
	}

	/** A date-formatted numeric cell as text. */
	public static String getFormattedDateString(HSSFDataFormatter formatter, HSSFCell cell) {
		return (String) invokeFormatter(formatter, "getFormattedDateString", new Class[] { Cell.class }, cell);
	}

	/** A numeric cell as text under its number format. */
	public static String getFormattedNumberString(HSSFDataFormatter formatter, HSSFCell cell) {
		return (String) invokeFormatter(formatter, "getFormattedNumberString", new Class[] { Cell.class }, cell);
	}

	private static Object invokeFormatter(HSSFDataFormatter formatter, String name, Class[] types, Object... args) {
		try {
			java.lang.reflect.Method m = org.apache.poi.ss.usermodel.DataFormatter.class.getDeclaredMethod(name, types);
			m.setAccessible(true);
			return m.invoke(formatter, args);
		} catch (java.lang.reflect.InvocationTargetException e) {
			throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	// ----- CellRangeAddress with a sheet: the fork's addresses carry the index of their sheet
	// (chart series ranges)

	private static final Map<CellRangeAddress, Integer> RANGE_SHEETS = Collections.synchronizedMap(new WeakHashMap<CellRangeAddress, Integer>());

	public static int get_sheet(CellRangeAddress address) {
		Integer sheet = RANGE_SHEETS.get(address);
		return sheet == null ? -1 : sheet;
	}

	public static void set_sheet(CellRangeAddress address, int sheet) {
		RANGE_SHEETS.put(address, sheet);
	}

	// ----- HSSFSheet charts: the charts embedded in a sheet, read from its chart substreams

	/** The records of each chart of a sheet, from its CHART record on, in substreams or not. */
	private static List<List<Record>> chartStreams(HSSFSheet sheet) {
		final List<List<Record>> result = new ArrayList<List<Record>>();
		getSheet(sheet).visitContainedRecords(new org.apache.poi.hssf.record.aggregates.RecordAggregate.RecordVisitor() {
			public void visitRecord(Record r) {
				if (r instanceof org.apache.poi.hssf.record.chart.ChartRecord)
					result.add(new ArrayList<Record>());
				if (!result.isEmpty())
					result.get(result.size() - 1).add(r);
			}
		}, 0);
		return result;
	}

	public static int getChartsCount(HSSFSheet sheet) {
		return chartStreams(sheet).size();
	}

	/** A sheet that holds charts and no cells. */
	public static boolean isChartSheet(HSSFSheet sheet) {
		return sheet.getPhysicalNumberOfRows() == 0 && getChartsCount(sheet) > 0;
	}

	/**
	 * The index-th chart of a sheet: its type (its attributes 1 for stacked, 2 for percent), and for
	 * each series its name, the range of its values and the values read from that range.
	 */
	public static com.lanrobex.office.excel.chart.ChartObject getChart(final HSSFSheet sheet, int index) {
		final com.lanrobex.office.excel.chart.ChartObject chart = new com.lanrobex.office.excel.chart.ChartObject();
		final HSSFWorkbook wb = sheet.getWorkbook();
		new Object() {
			int series = -1;

			void visitRecord(Record r) {
				// inside a chart substream POI 3.9 keeps the chart-group records unparsed: their
				// flags are read from the record's bytes
				if (r.getSid() == BarRecord.sid) {
					int flags = r.serialize()[8];
					chart.setStyle((flags & 1) != 0 ? com.lanrobex.office.excel.chart.ChartObject.TYPE_1 : com.lanrobex.office.excel.chart.ChartObject.TYPE_0);
					chart.setAttributes(flags >> 1 & 3);
				} else if (r.getSid() == 0x1018) { // LINE
					chart.setStyle(com.lanrobex.office.excel.chart.ChartObject.TYPE_2);
					chart.setAttributes(r.serialize()[4] & 3);
				} else if (r.getSid() == AreaRecord.sid) {
					chart.setStyle(com.lanrobex.office.excel.chart.ChartObject.TYPE_3);
					chart.setAttributes(r.serialize()[4] & 3);
				} else if (r.getSid() == 0x1019) { // PIE
					chart.setStyle(com.lanrobex.office.excel.chart.ChartObject.TYPE_4);
				} else if (r instanceof org.apache.poi.hssf.record.chart.SeriesRecord) {
					chart.addPoint();
					series++;
				} else if (r instanceof org.apache.poi.hssf.record.chart.SeriesTextRecord && series >= 0) {
					chart.selectPoint(series);
					chart.setPointName(((org.apache.poi.hssf.record.chart.SeriesTextRecord) r).getText());
				} else if (r instanceof org.apache.poi.hssf.record.chart.LinkedDataRecord && series >= 0) {
					org.apache.poi.hssf.record.chart.LinkedDataRecord link = (org.apache.poi.hssf.record.chart.LinkedDataRecord) r;
					org.apache.poi.ss.formula.ptg.Ptg[] ptgs = link.getFormulaOfLink();
					if (link.getLinkType() != org.apache.poi.hssf.record.chart.LinkedDataRecord.LINK_TYPE_VALUES || ptgs == null || ptgs.length == 0
							|| !(ptgs[0] instanceof org.apache.poi.ss.formula.ptg.Area3DPtg))
						return;
					org.apache.poi.ss.formula.ptg.Area3DPtg area = (org.apache.poi.ss.formula.ptg.Area3DPtg) ptgs[0];
					int sheetIndex = getWorkbook(wb).getSheetIndexFromExternSheetIndex(area.getExternSheetIndex());
					org.apache.poi.hssf.util.CellRangeAddress address = new org.apache.poi.hssf.util.CellRangeAddress(area.getFirstRow(), area.getLastRow(), area.getFirstColumn(), area.getLastColumn());
					set_sheet(address, sheetIndex);
					chart.selectPoint(series);
					chart.setPointValueAddress(address);
					HSSFSheet source = wb.getSheetAt(sheetIndex);
					int p = 0;
					for (int row = area.getFirstRow(); row <= area.getLastRow(); row++) {
						for (int col = area.getFirstColumn(); col <= area.getLastColumn(); col++, p++) {
							HSSFRow hr = source.getRow(row);
							HSSFCell cell = hr == null ? null : hr.getCell(col);
							if (cell != null && (cell.getCellType() == Cell.CELL_TYPE_NUMERIC
									|| cell.getCellType() == Cell.CELL_TYPE_FORMULA && cell.getCachedFormulaResultType() == Cell.CELL_TYPE_NUMERIC))
								chart.setPointValue(series, p, cell.getNumericCellValue());
							else
								chart.setPointValue(series, p, 0);
						}
					}
				}
			}

			void visit(List<Record> records) {
				for (Record r : records)
					visitRecord(r);
			}
		}.visit(chartStreams(sheet).get(index));
		return chart;
	}

	// ----- HSSFSheet.getId: the relationship id of a sheet read from an .xlsx package

	private static final Map<HSSFSheet, String> SHEET_IDS = Collections.synchronizedMap(new WeakHashMap<HSSFSheet, String>());

	public static String getId(HSSFSheet sheet) {
		return SHEET_IDS.get(sheet);
	}

	public static void setId(HSSFSheet sheet, String id) {
		SHEET_IDS.put(sheet, id);
	}
}
