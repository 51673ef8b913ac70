/*
 * Exercises each spreadsheet undo action on a small HSSF workbook. Every test applies or captures
 * an action, checks the sheet, then calls undo and redo and checks that each earlier state comes
 * back. Commands registered with HSSFBridge.addUndoCommand go onto the workbook's undo stack, so
 * undo and redo can also be driven through the workbook. A composite can be saved to a file and
 * replayed onto another workbook.
 */
package com.lanrobex.office.excel;

import static org.junit.Assert.*;

import com.lanrobex.office.excel.clipboard.SheetCopier;
import com.lanrobex.office.excel.undo.CellEditAction;
import com.lanrobex.office.excel.undo.CellStyleAction;
import com.lanrobex.office.excel.undo.CellValueAction;
import com.lanrobex.office.excel.undo.ClearCellStylesAction;
import com.lanrobex.office.excel.undo.CommandFactory;
import com.lanrobex.office.excel.undo.CompositeAction;
import com.lanrobex.office.excel.undo.HideColumnsAction;
import com.lanrobex.office.excel.undo.InsertColumnAction;
import com.lanrobex.office.excel.undo.MergeRegionAction;
import com.lanrobex.office.excel.undo.PasteAction;
import com.lanrobex.office.excel.undo.RenameSheetAction;
import com.lanrobex.office.excel.undo.RowColumnSizeAction;
import com.lanrobex.office.excel.undo.RowGroupAction;
import com.lanrobex.office.excel.undo.ShiftRowsAction;
import com.lanrobex.office.excel.undo.UndoStack;

import java.io.File;
import java.io.RandomAccessFile;

import org.apache.poi.hssf.record.common.UnicodeString;
import org.apache.poi.hssf.usermodel.HSSFBridge;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules of the spreadsheet's undo actions and of the undo history that the workbook keeps. */
@RunWith(RobolectricTestRunner.class)
public class UndoActionsTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/**
	 * Rebuilt by fill before each test, so no test sees another's edits.
	 */
	HSSFWorkbook wb;
	HSSFSheet sheet;

	/** A 4x3 block: row r, column c holds the text "rc". */
	@Before
	public void fill() {
		wb = new HSSFWorkbook();
		sheet = wb.createSheet("S");
		for (int r = 0; r < 4; r++) {
			sheet.createRow(r);
			for (int c = 0; c < 3; c++)
				sheet.getRow(r).createCell(c).setCellValue("" + r + c);
		}
	}

	/**
	 * Returns null when the row or the cell does not exist, which lets tests tell a removed cell
	 * from one holding empty text.
	 */
	String text(int r, int c) {
		HSSFCell cell = sheet.getRow(r) == null ? null : sheet.getRow(r).getCell(c);
		return cell == null ? null : cell.getStringCellValue();
	}

	/**
	 * setText applies the text at once, and registering the action lets HSSFBridge.undo and redo
	 * reach it later.
	 */
	CellEditAction edit(int r, int c, String text) {
		CellEditAction a = new CellEditAction();
		a.setText(sheet, r, c, text);
		HSSFBridge.addUndoCommand(wb, a);
		return a;
	}

	@Test
	public void aNewCommandAfterUndoDropsTheRedoHistory() {
		// History is 00, a, b; undoing b and then editing c leaves 00, a, c with nothing left to
		// redo.
		edit(0, 0, "a");
		edit(0, 0, "b");
		HSSFBridge.undo(wb);
		assertEquals("a", text(0, 0));
		edit(0, 0, "c");
		UndoStack stack = HSSFBridge.getUndoStack(wb);
		assertFalse(stack.canRedo());
		// With nothing to redo, this call leaves c in place.
		HSSFBridge.redo(wb);
		assertEquals("c", text(0, 0));
		// Two undos step back past c and a to the text fill wrote, after which nothing remains to
		// undo.
		HSSFBridge.undo(wb);
		HSSFBridge.undo(wb);
		assertEquals("00", text(0, 0));
		assertFalse(stack.canUndo());
	}

	@Test
	public void cellEditDetectsTypesAndUndoesAFormula() {
		// The text after the equals sign is kept as a formula and evaluated on entry: 1+2 gives 3.
		edit(1, 1, "=1+2");
		assertEquals(HSSFCell.CELL_TYPE_FORMULA, sheet.getRow(1).getCell(1).getCellType());
		assertEquals(3, sheet.getRow(1).getCell(1).getNumericCellValue(), 0);
		edit(1, 2, "TRUE");
		assertTrue(sheet.getRow(1).getCell(2).getBooleanCellValue());
		// A date string is stored as a number, not as text.
		edit(2, 1, "1/2/2020");
		assertEquals(43832, sheet.getRow(2).getCell(1).getNumericCellValue(), 0);
		// text over a formula makes a text cell
		edit(1, 1, "plain");
		assertEquals("plain", text(1, 1));
		// Three undos reverse plain, the date and TRUE, newest first, leaving the formula; POI
		// keeps it without the leading equals sign, hence substring(1).
		HSSFBridge.undo(wb);
		HSSFBridge.undo(wb);
		HSSFBridge.undo(wb);
		assertEquals("=1+2".substring(1), sheet.getRow(1).getCell(1).getCellFormula());
		// The fourth undo removes the formula and brings back the text 11 that fill wrote.
		HSSFBridge.undo(wb);
		assertEquals("11", text(1, 1));
	}

	@Test
	public void cellValueUndoRestoresTheOldTextAndRedoTheNew() {
		// Used directly, not through the stack: setValue writes the new text at once and keeps the
		// old text for undo.
		CellValueAction a = new CellValueAction();
		a.setValue(sheet, 0, 1, new UnicodeString("new"));
		a.undo();
		assertEquals("01", text(0, 1));
		a.redo();
		assertEquals("new", text(0, 1));
	}

	@Test
	public void styleUndoRestoresEveryCellOfARangeReachingPastTheUsedCells() {
		HSSFCellStyle before = wb.createCellStyle();
		sheet.getRow(3).getCell(2).setCellStyle(before);
		HSSFCellStyle style = wb.createCellStyle();
		CellStyleAction a = new CellStyleAction();
		// The range B2:E7 runs past the filled block, which ends at row 4 and column C, so the
		// action also touches cells that did not exist before.
		a.applyStyle(style, sheet, new org.apache.poi.hssf.util.CellRangeAddress(1, 6, 1, 4));
		assertEquals(style.getIndex(), sheet.getRow(3).getCell(2).getCellStyle().getIndex());
		a.undo();
		assertEquals(before.getIndex(), sheet.getRow(3).getCell(2).getCellStyle().getIndex());
		// B2 had the default style before the action and gets the default extended format index
		// back.
		assertEquals(HSSFBridge.getDefaultExFormatIdx(), sheet.getRow(1).getCell(1).getCellStyle().getIndex());
		a.redo();
		assertEquals(style.getIndex(), sheet.getRow(2).getCell(2).getCellStyle().getIndex());
	}

	@Test
	public void mergeReplacesTheMergesItCoversAndUndoBringsThemBack() {
		sheet.addMergedRegion(new CellRangeAddress(0, 1, 0, 0));
		sheet.addMergedRegion(new CellRangeAddress(0, 1, 1, 1));
		MergeRegionAction a = new MergeRegionAction();
		// The new merge A1:B2 covers both A1:A2 and B1:B2, so those two are replaced by the one
		// region, and the top-left text is kept.
		a.apply(wb, sheet, true, new CellRangeAddress(0, 1, 0, 1));
		assertEquals(1, sheet.getNumMergedRegions());
		assertEquals("A1:B2", sheet.getMergedRegion(0).formatAsString());
		assertEquals("00", text(0, 0));
		a.undo();
		assertEquals(2, sheet.getNumMergedRegions());
		a.redo();
		assertEquals(1, sheet.getNumMergedRegions());
		assertEquals("A1:B2", sheet.getMergedRegion(0).formatAsString());
	}

	@Test
	public void deletedRowsComeBackOnUndoAndGoAgainOnRedo() {
		// Type id 3 gives the row-shift action here. Capturing row 2 over columns 0..255 deletes
		// it and pulls the rows below up, so row 3's text moves into row 2.
		ShiftRowsAction a = (ShiftRowsAction) CommandFactory.create(3);
		a.capture(sheet, new CellRangeAddress(1, 1, 0, 255));
		assertEquals("20", text(1, 0));
		a.undo();
		assertEquals("10", text(1, 0));
		assertEquals("20", text(2, 0));
		a.redo();
		assertEquals("20", text(1, 0));
	}

	@Test
	public void insertedColumnGoesOnUndo() {
		InsertColumnAction a = new InsertColumnAction();
		// Inserting at column B moves B's text into C and leaves B without a cell.
		a.insertColumn(sheet, 1);
		assertNull(text(0, 1));
		assertEquals("01", text(0, 2));
		a.undo();
		assertEquals("01", text(0, 1));
		assertEquals("02", text(0, 2));
	}

	@Test
	public void clearedCellsComeBackOnUndo() {
		ClearCellStylesAction a = new ClearCellStylesAction();
		// Clearing A1:A2 leaves the cells in place with empty text, so text returns an empty
		// string rather than null.
		a.capture(sheet, new CellRangeAddress(0, 1, 0, 0));
		assertEquals("", text(0, 0));
		a.undo();
		assertEquals("00", text(0, 0));
		assertEquals("10", text(1, 0));
		a.redo();
		assertEquals("", text(1, 0));
	}

	@Test
	public void pasteUndoRestoresTheCellsAndRedoPastesAgain() {
		HSSFWorkbook clip = new HSSFWorkbook();
		// The copier puts A1:B1 into a separate workbook that serves as the clipboard. Pasting at
		// row 4, column B overwrites B4 and C4.
		new SheetCopier().copy(sheet, clip, new CellRangeAddress(0, 0, 0, 1));
		PasteAction a = new PasteAction();
		a.paste(clip, sheet, 3, 1);
		assertEquals("00", text(3, 1));
		assertEquals("01", text(3, 2));
		a.undo();
		assertEquals("31", text(3, 1));
		assertEquals("32", text(3, 2));
		a.redo();
		assertEquals("00", text(3, 1));
	}

	@Test
	public void sizeRenameAndHideUndoAndRedo() {
		// The width is changed before capture, which receives only the old width. Undo restores
		// the old width and redo puts back 5000.
		int oldWidth = sheet.getColumnWidth(1);
		sheet.setColumnWidth(1, 5000);
		RowColumnSizeAction size = new RowColumnSizeAction();
		size.capture(wb, sheet, false, 1, oldWidth);
		size.undo();
		assertEquals(oldWidth, sheet.getColumnWidth(1));
		size.redo();
		assertEquals(5000, sheet.getColumnWidth(1));

		RenameSheetAction rename = new RenameSheetAction();
		rename.apply(wb, 0, "Renamed");
		rename.undo();
		assertEquals("S", wb.getSheetName(0));
		rename.redo();
		assertEquals("Renamed", wb.getSheetName(0));

		HideColumnsAction hide = new HideColumnsAction();
		// Hides columns B and C: C is checked hidden, and B visible again after undo.
		hide.setGrouping(sheet, 1, 2, false);
		assertTrue(sheet.isColumnHidden(2));
		hide.undo();
		assertFalse(sheet.isColumnHidden(1));

		RowGroupAction group = new RowGroupAction();
		// Grouping rows 2..3 hides them through zero height and leaves the columns untouched.
		group.setGrouping(sheet, 1, 2, false);
		assertTrue(sheet.getRow(2).getZeroHeight());
		assertFalse(sheet.isColumnHidden(1));
		group.undo();
		assertFalse(sheet.getRow(1).getZeroHeight());
	}

	@Test
	public void aSavedCompositeReplaysOnLoad() throws Exception {
		// A composite holding a cell edit and a rename is written after its type id, so the reader
		// can choose the class from the first int.
		CompositeAction group = new CompositeAction();
		CellEditAction a = new CellEditAction();
		a.setText(sheet, 0, 0, "x");
		group.addChild(a);
		RenameSheetAction r = new RenameSheetAction();
		r.apply(wb, 0, "T");
		group.addChild(r);
		RandomAccessFile file = new RandomAccessFile(new File(dir.getRoot(), "undo"), "rw");
		file.writeInt(group.typeId());
		group.save(file);
		// Rewinds so the same file is read back from its start.
		file.seek(0);

		HSSFWorkbook other = new HSSFWorkbook();
		other.createSheet("S");
		// Loading into a different workbook replays both children there, which is why the edit and
		// the rename show up on other.
		CompositeAction loaded = (CompositeAction) CommandFactory.create(file.readInt());
		loaded.load(other, file);
		assertEquals("x", other.getSheetAt(0).getRow(0).getCell(0).getStringCellValue());
		assertEquals("T", other.getSheetName(0));
		// Undo on the loaded composite acts on the workbook it was loaded into and reverts the
		// rename there.
		loaded.undo();
		assertEquals("S", other.getSheetName(0));
		file.close();
	}
}
