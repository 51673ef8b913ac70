/*
 * Drives the .xls load and save jobs end to end. makeXls writes a known workbook with POI, and
 * load runs WorkbookLoader on its own thread and joins it, collecting the book, the progress
 * values and any error through Loaded. save hands the workbook to XlsSaver and fails if it
 * reported an error, and assertContent checks that the fixture survives each round trip. The
 * encryption password is a static setting, so it is cleared after every test.
 */
package com.lanrobex.office.excel;

import static org.junit.Assert.*;

import android.net.Uri;

import com.lanrobex.office.excel.loader.LoadListener;
import com.lanrobex.office.excel.loader.WorkbookLoader;
import com.lanrobex.office.excel.save.SaveListener;
import com.lanrobex.office.excel.save.XlsSaver;
import com.lanrobex.office.excel.storage.TempDirectories;
import com.lanrobex.office.excel.storage.TempFileManager;
import com.lanrobex.office.excel.undo.CellEditAction;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.record.crypto.Biff8EncryptionKey;
import org.apache.poi.hssf.usermodel.HSSFBridge;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The spreadsheet's .xls jobs: open, open with a password, edit with recalculation and undo, save. */
@RunWith(RobolectricTestRunner.class)
public class XlsJobsTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@After
	public void clearPassword() {
		// The password set by the encrypted-file test would otherwise stay set for the tests that
		// run after it.
		Biff8EncryptionKey.setCurrentUserPassword(null);
	}

	/** A workbook with numbers, a formula, a bold style and a merge on its first sheet, and a second sheet. */
	static File makeXls(File file) throws Exception {
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet sheet = wb.createSheet("Data");
		HSSFRow row = sheet.createRow(0);
		row.createCell(0).setCellValue(2);
		row.createCell(1).setCellFormula("A1*3");
		HSSFCellStyle bold = wb.createCellStyle();
		HSSFFont font = wb.createFont();
		font.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
		bold.setFont(font);
		HSSFRow title = sheet.createRow(2);
		title.createCell(0).setCellValue("Title");
		title.getCell(0).setCellStyle(bold);
		// The merge A3:D3 spans the title row; assertContent expects it back as the sheet's only
		// merge.
		sheet.addMergedRegion(new CellRangeAddress(2, 2, 0, 3));
		wb.createSheet("Second").createRow(0).createCell(0).setCellValue("x");
		FileOutputStream out = new FileOutputStream(file);
		wb.write(out);
		out.close();
		return file;
	}

	/**
	 * Holds whatever the loader reports. Its fields are read only after join returns, which makes
	 * the loader thread's writes visible to the test.
	 */
	static class Loaded implements LoadListener {
		HSSFWorkbook book;
		Throwable error;
		List<Integer> progress = new ArrayList<Integer>();

		public void onLoaded(HSSFWorkbook book) {
			this.book = book;
		}

		public void onProgress(int value) {
			progress.add(value);
		}

		public void onError(Throwable e) {
			error = e;
		}
	}

	Loaded load(File file) {
		Loaded l = new Loaded();
		TempFileManager temp = TempDirectories.openDirectory(new File(dir.getRoot(), "tmp").getPath());
		WorkbookLoader loader = new WorkbookLoader(file.getPath(), l, temp);
		loader.start();
		try {
			// Waits for the loader thread so the listener holds the final book, error and progress
			// when it is returned.
			loader.join();
		} catch (InterruptedException e) {
			// An interrupt while waiting becomes a test failure.
			throw new AssertionError(e);
		}
		return l;
	}

	static void save(HSSFWorkbook wb, String path, Uri saveAs, TempFileManager temp) {
		// A one-element array lets the anonymous listener record an error that the enclosing
		// method then checks.
		final Throwable[] error = new Throwable[1];
		XlsSaver saver = new XlsSaver(new SaveListener() {
			public void onFinish() {
			}

			public void onProgress(int percent) {
			}

			public void onError(Throwable e) {
				error[0] = e;
			}

			public void onStart() {
			}
		}, wb, path, 0, temp);
		// With no target URI the workbook is written back to path; otherwise it goes to saveAs.
		if (saveAs == null)
			saver.save();
		else
			saver.save(saveAs);
		assertNull(error[0]);
	}

	static void assertContent(HSSFWorkbook wb) {
		assertEquals(2, wb.getNumberOfSheets());
		HSSFSheet sheet = wb.getSheet("Data");
		assertEquals(2, sheet.getRow(0).getCell(0).getNumericCellValue(), 0);
		assertEquals("A1*3", sheet.getRow(0).getCell(1).getCellFormula());
		assertEquals("Title", sheet.getRow(2).getCell(0).getStringCellValue());
		assertEquals(HSSFFont.BOLDWEIGHT_BOLD, sheet.getRow(2).getCell(0).getCellStyle().getFont(wb).getBoldweight());
		assertEquals(1, sheet.getNumMergedRegions());
		assertEquals("A3:D3", sheet.getMergedRegion(0).formatAsString());
	}

	@Test
	public void opensAnXlsWithProgress() throws Exception {
		Loaded l = load(makeXls(dir.newFile("book.xls")));
		assertNull(l.error);
		assertContent(l.book);
		assertEquals(Integer.valueOf(10000), l.progress.get(l.progress.size() - 1));
		assertTrue(l.progress.size() > 1);
	}

	@Test
	public void editRecalculatesAndUndoRedoRestore() throws Exception {
		HSSFWorkbook wb = load(makeXls(dir.newFile("book.xls"))).book;
		HSSFSheet sheet = wb.getSheet("Data");
		CellEditAction edit = new CellEditAction();
		// Typing 5 into A1 recalculates B1 = A1*3 at once to 15. Undo gives back 2 and 6, and redo
		// gives 5 and 15 again.
		edit.setText(sheet, 0, 0, "5");
		HSSFBridge.addUndoCommand(wb, edit);
		assertEquals(15, sheet.getRow(0).getCell(1).getNumericCellValue(), 0);

		HSSFBridge.undo(wb);
		assertEquals(2, sheet.getRow(0).getCell(0).getNumericCellValue(), 0);
		assertEquals(6, sheet.getRow(0).getCell(1).getNumericCellValue(), 0);

		HSSFBridge.redo(wb);
		assertEquals(5, sheet.getRow(0).getCell(0).getNumericCellValue(), 0);
		assertEquals(15, sheet.getRow(0).getCell(1).getNumericCellValue(), 0);

		// a number typed over the formula stays
		edit.setText(sheet, 0, 1, "7");
		assertEquals(7, sheet.getRow(0).getCell(1).getNumericCellValue(), 0);
	}

	@Test
	public void savesAndSavesAsAnXls() throws Exception {
		File file = makeXls(dir.newFile("Book.xls"));
		HSSFWorkbook wb = load(file).book;
		CellEditAction edit = new CellEditAction();
		// The edit is applied directly and not pushed on the undo stack, yet the save still writes
		// it.
		edit.setText(wb.getSheet("Second"), 1, 1, "saved");
		TempFileManager temp = TempDirectories.openDirectory(new File(dir.getRoot(), "tmp").getPath());

		// Saves in place, then reloads from the same path to check both the fixture and the new
		// cell.
		save(wb, file.getPath(), null, temp);
		HSSFWorkbook again = load(file).book;
		assertContent(again);
		assertEquals("saved", again.getSheet("Second").getRow(1).getCell(1).getStringCellValue());

		File copy = new File(dir.getRoot(), "copy.xls");
		// Save as: the original path is still passed, and the copy is checked on its own.
		save(wb, file.getPath(), Uri.fromFile(copy), temp);
		assertContent(load(copy).book);
	}

	@Test
	public void opensWithItsPasswordAndSavesWithIt() throws Exception {
		File locked = dir.newFile("locked.xls");
		java.nio.file.Files.copy(getClass().getResourceAsStream("/excel-poi/locked.xls"), locked.toPath(),
				java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		// Without a password, and then with a wrong one, the encrypted file fails to load and the
		// listener gets an error.
		assertNotNull(load(locked).error);
		Biff8EncryptionKey.setCurrentUserPassword("wrong");
		assertNotNull(load(locked).error);

		// With the right password set, the file opens and the saved copy opens too. Once the
		// password is cleared the copy fails to load, which shows it was written encrypted.
		Biff8EncryptionKey.setCurrentUserPassword("secret");
		HSSFWorkbook wb = load(locked).book;
		assertContent(wb);
		TempFileManager temp = TempDirectories.openDirectory(new File(dir.getRoot(), "tmp").getPath());
		File copy = new File(dir.getRoot(), "copy.xls");
		save(wb, locked.getPath(), Uri.fromFile(copy), temp);
		assertContent(load(copy).book);
		Biff8EncryptionKey.setCurrentUserPassword(null);
		assertNotNull(load(copy).error);
	}
}
