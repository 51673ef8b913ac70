/*
 * Robolectric tests with native graphics that drive ExcelViewer as started by the explorer's
 * intent. makeBudget writes a two-sheet .xls with POI, and open polls until the viewer's workbook
 * is set. Each test then works one area: the grid, sheet tabs, keyboard entry, row and column
 * commands, search, format panels, clipboard and undo, and saving. Small helpers fake key presses,
 * menu items, taps and search fields. shown reads a cell's displayed text through the table's
 * renderer, and savedValue reopens a file from disk to check what was written.
 */
package com.lanrobex.office.excel;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.dydstud.docs.AppRunner;
import com.lanrobex.office.excel.dialog.CellReferenceDialog;
import com.lanrobex.office.excel.view.TableView;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.CellRangeAddress;
import org.apache.poi.hssf.util.HSSFColor;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The spreadsheet grid and its editing UI, each job run through the activity the explorer's intent starts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExcelViewerTest {
	/**
	 * JUnit makes a fresh TemporaryFolder for each test and deletes it afterwards, so every test
	 * writes its own workbook.
	 */
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/** Sheet "Budget": a bold red header on yellow, three costs as 0.00, a SUM, a merged title; sheet "Notes". */
	static File makeBudget(File file) throws Exception {
		// The SUM in B5 covers B2:B4: 1200 + 345.5 + 99.25 = 1644.75, the value the grid test
		// expects.
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet s = wb.createSheet("Budget");
		HSSFCellStyle head = wb.createCellStyle();
		HSSFFont f = wb.createFont();
		f.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
		f.setColor(HSSFColor.RED.index);
		head.setFont(f);
		head.setFillForegroundColor(HSSFColor.YELLOW.index);
		// The solid yellow fill on A1 is what the grid test later finds in the drawn bitmap.
		head.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
		HSSFCellStyle money = wb.createCellStyle();
		// The "0.00" format makes 1200 display as "1200.00".
		money.setDataFormat(wb.createDataFormat().getFormat("0.00"));
		HSSFRow r0 = s.createRow(0);
		r0.createCell(0).setCellValue(new HSSFRichTextString("Item"));
		r0.createCell(1).setCellValue(new HSSFRichTextString("Cost"));
		r0.getCell(0).setCellStyle(head);
		String[] items = { "Rent", "Food", "Travel" };
		double[] costs = { 1200, 345.5, 99.25 };
		for (int i = 0; i < 3; i++) {
			HSSFRow r = s.createRow(i + 1);
			r.createCell(0).setCellValue(new HSSFRichTextString(items[i]));
			r.createCell(1).setCellValue(costs[i]);
			r.getCell(1).setCellStyle(money);
		}
		HSSFRow t = s.createRow(4);
		t.createCell(0).setCellValue(new HSSFRichTextString("Total"));
		// The total gets the money style too, so it shows with two decimals.
		t.createCell(1).setCellFormula("SUM(B2:B4)");
		t.getCell(1).setCellStyle(money);
		s.createRow(6).createCell(0).setCellValue(new HSSFRichTextString("Merged title"));
		// Merges A7:C7 (row 6, columns 0 to 2), giving the sheet one merged region before any test
		// adds more.
		s.addMergedRegion(new CellRangeAddress(6, 6, 0, 2));
		wb.createSheet("Notes").createRow(0).createCell(0).setCellValue(new HSSFRichTextString("hello"));
		// evaluateAll stores each formula's result in the workbook, so the file holds 1644.75 as a
		// cached value.
		new org.apache.poi.hssf.usermodel.HSSFFormulaEvaluator(wb).evaluateAll();
		FileOutputStream out = new FileOutputStream(file);
		wb.write(out);
		out.close();
		return file;
	}

	/** Opens a file as the explorer does and waits until the viewer has its workbook. */
	static ExcelViewer open(File file) throws Exception {
		// openFile returns the activity the explorer's intent started; here it must be an
		// ExcelViewer.
		ExcelViewer viewer = (ExcelViewer) AppRunner.openFile(file);
		// Polls up to 50 times at 100 ms, about 5 seconds, idling the main looper each time so
		// work posted to it can set the workbook.
		for (int i = 0; i < 50 && viewer.workbook == null; i++) {
			Thread.sleep(100);
			AppRunner.idle();
		}
		// One more idle runs anything posted after the workbook was set.
		AppRunner.idle();
		assertNotNull(viewer.workbook);
		return viewer;
	}

	/**
	 * Asks the sheet model for the renderer of the cell at row, col with the table's zoom metrics,
	 * and returns its text after number formatting.
	 */
	private static String shown(TableView table, int row, int col) {
		CharSequence text = table.sheetModel.getCellRenderer(row, col, null, table.zoomMetrics).getText();
		return text.toString();
	}

	@Test
	public void gridShowsFormattedCellsAndScrollsAndZooms() throws Exception {
		ExcelViewer viewer = open(makeBudget(dir.newFile("budget.xls")));
		TableView table = viewer.getTableView();
		// B2 holds 1200 with format "0.00"; B5 shows the cached SUM.
		assertEquals("1200.00", shown(table, 1, 1));
		assertEquals("1644.75", shown(table, 4, 1));
		assertEquals("Budget", viewer.currentSheet.getSheetName());

		// Draws the table into a bitmap of its own size so single pixels can be checked.
		Bitmap bitmap = Bitmap.createBitmap(table.getWidth(), table.getHeight(), Bitmap.Config.ARGB_8888);
		table.draw(new Canvas(bitmap));
		// the header cell A1 is filled yellow (its text is on the left)
		int x = table.columnScreenX(0) + table.columnWidth(0) - 6;
		int y = table.rowScreenY(0) + table.rowHeight(0) / 2;
		assertEquals(0xFFFFFF00, bitmap.getPixel(x, y));

		int width = table.columnWidth(1);
		// Zooming to 150 percent must widen column B in screen terms.
		table.setZoomPercent(150);
		assertTrue(table.columnWidth(1) > width);
		// scrollTo sets scrollX and scrollY to exactly the values given.
		table.scrollTo(30, 40);
		assertEquals(30, table.scrollX);
		assertEquals(40, table.scrollY);
	}

	@Test
	public void sheetTabsSwitchAddRenameAndDelete() throws Exception {
		ExcelViewer viewer = open(makeBudget(dir.newFile("tabs.xls")));
		android.widget.LinearLayout tabs = (android.widget.LinearLayout) viewer.findViewById(ViewIds.tab_container);
		// One tab per sheet: Budget and Notes.
		assertEquals(2, tabs.getChildCount());

		// Clicking the second tab switches the current sheet, and the selected cell text becomes
		// Notes' A1.
		tabs.getChildAt(1).performClick();
		AppRunner.idle();
		assertEquals("Notes", viewer.currentSheet.getSheetName());
		assertEquals("hello", viewer.getTableView().getSelectedCellText(false));

		// Adding a sheet gives a third sheet named "Sheet1" and makes it current.
		viewer.findViewById(ViewIds.add_sheet_button).performClick();
		AppRunner.idle();
		assertEquals(3, viewer.workbook.getNumberOfSheets());
		assertEquals("Sheet1", viewer.currentSheet.getSheetName());

		// a click on the selected tab opens its panel: rename it
		viewer.selectedTab.performClick();
		AppRunner.idle();
		((TextView) viewer.panelContainer.findViewById(ViewIds.sheet_name_edit)).setText("Costs");
		viewer.panelContainer.findViewById(ViewIds.apply_button).performClick();
		AppRunner.idle();
		assertEquals("Costs", viewer.workbook.getSheetAt(2).getSheetName());
		assertEquals("Costs", viewer.selectedTab.getText().toString());

		// and delete it after the confirmation
		viewer.selectedTab.performClick();
		AppRunner.idle();
		viewer.panelContainer.findViewById(ViewIds.delete_sheet_button).performClick();
		AppRunner.idle();
		// Deleting goes through a confirmation dialog whose positive button completes it, leaving
		// two sheets and two tabs.
		android.app.AlertDialog confirm = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
		confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		AppRunner.idle();
		assertEquals(2, viewer.workbook.getNumberOfSheets());
		assertEquals(2, tabs.getChildCount());
	}

	/**
	 * Sends each character as its own key code to a new ExcelKeyListener with no view, then sends
	 * code -4, and idles before the caller reads the cell.
	 */
	private static void type(ExcelViewer viewer, String text) {
		ExcelKeyListener keys = new ExcelKeyListener(viewer);
		for (char c : text.toCharArray())
			keys.onKey(c, null);
		keys.onKey(-4, null);
		AppRunner.idle();
	}

	/**
	 * Delivers a fake menu item with the given id to the viewer's options handler, idles, and
	 * returns whether the handler took it.
	 */
	private static boolean menu(ExcelViewer viewer, int id) {
		boolean handled = viewer.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(id));
		AppRunner.idle();
		return handled;
	}

	/**
	 * Sends a down and an up event at the same point 50 ms apart, then idles so the table can act
	 * on the tap.
	 */
	private static void tap(View view, int x, int y) {
		long t = android.os.SystemClock.uptimeMillis();
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
		AppRunner.idle();
	}

	private static android.app.Dialog latestDialog() {
		return org.robolectric.shadows.ShadowDialog.getLatestDialog();
	}

	@Test
	public void editsCellsAndFormulasWithTheKeyboardPickerAndGoTo() throws Exception {
		ExcelViewer viewer = open(makeBudget(dir.newFile("edit.xls")));
		TableView table = viewer.getTableView();
		// Selects row 1, column 2 (C2) before opening the input panel.
		table.selectAndScroll(1, 2);
		viewer.findViewById(ViewIds.tabOne).performClick();
		assertEquals(View.VISIBLE, viewer.inputPanel.getVisibility());
		// B2 holds 1200, so "=B2*2" shows as 2400 in C2.
		type(viewer, "=B2*2");
		assertEquals("2400", shown(table, 1, 2));
		// After the entry the selection's anchorCol reads 2, one past the row the entry was typed
		// into.
		assertEquals(2, table.selection.anchorCol);

		// Picking SUM from the function list puts "=SUM()" in the input field.
		viewer.onFunctionSelected("SUM");
		assertEquals("=SUM()", viewer.inputField.getText().toString());

		android.app.Dialog goTo = CellReferenceDialog.createDialog(viewer, viewer);
		goTo.show();
		((TextView) goTo.findViewById(ViewIds.INPUT_FIELD)).setText("D10");
		((android.app.AlertDialog) goTo).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		AppRunner.idle();
		// D10 is row index 9 and column index 3, which the selection reports as anchorCol 9 and
		// anchorRow 3.
		assertEquals(9, table.selection.anchorCol);
		assertEquals(3, table.selection.anchorRow);
	}

	@Test
	public void insertsDeletesMergesFreezesHidesAndFits() throws Exception {
		ExcelViewer viewer = open(makeBudget(dir.newFile("rows.xls")));
		TableView table = viewer.getTableView();
		HSSFSheet sheet = viewer.currentSheet;
		// A row inserted at row 1 pushes "Rent" down to row 2; deleting it brings "Rent" back to
		// row 1.
		table.selectAndScroll(1, 0);
		viewer.onChoiceSelected(16); // rows: insert
		assertEquals("Rent", sheet.getRow(2).getCell(0).getStringCellValue());
		viewer.onChoiceSelected(17); // rows: delete
		assertEquals("Rent", sheet.getRow(1).getCell(0).getStringCellValue());
		// Likewise, a column inserted at A moves "Item" to column 1, and deleting it returns
		// "Item" to column 0.
		table.selectAndScroll(0, 0);
		viewer.onChoiceSelected(13); // columns: insert
		assertEquals("Item", sheet.getRow(0).getCell(1).getStringCellValue());
		viewer.onChoiceSelected(14); // columns: delete
		assertEquals("Item", sheet.getRow(0).getCell(0).getStringCellValue());

		// Anchors at A4, then in extending mode taps 2 px inside B4, so the selection covers
		// A4:B4.
		table.selectAndScroll(3, 0);
		table.setExtending(true);
		tap(table, table.columnScreenX(1) + 2, table.rowScreenY(3) + 2);
		menu(viewer, ViewIds.menu_merge_cells);
		// The merge adds to the title merge made by makeBudget, giving 2 regions.
		assertEquals(2, sheet.getNumMergedRegions());

		table.selectAndScroll(2, 1);
		menu(viewer, ViewIds.menu_freeze);
		((android.app.AlertDialog) latestDialog()).getListView().performItemClick(null, 2, 2);
		AppRunner.idle();
		assertTrue(table.isFrozen());
		assertEquals(2, table.frozenRowCount());
		assertEquals(1, table.frozenColumnCount());

		table.selectAndScroll(5, 0);
		// Hiding row 5 shows up as a row height of 0.
		table.setRangeHidden(true, true);
		assertEquals(0, table.rowHeight(5));

		table.selectAndScroll(6, 0);
		int width = table.columnWidth(0);
		// Column A must grow to fit "Merged title" in A7.
		viewer.onChoiceSelected(15); // autofit the column to "Merged title"
		AppRunner.idle();
		assertTrue(table.columnWidth(0) > width);
	}

	@Test
	public void findsAndReplaces() throws Exception {
		ExcelViewer viewer = open(makeBudget(dir.newFile("find.xls")));
		TableView table = viewer.getTableView();
		// The search dialog takes "o"; its OK button starts the search and shows the options panel
		// with next and previous buttons.
		menu(viewer, ViewIds.menu_search);
		((TextView) viewer.optionsDialog.findViewById(ViewIds.search_text)).setText("o");
		viewer.optionsDialog.findViewById(ViewIds.ok_button).performClick();
		AppRunner.idle();
		assertEquals(View.VISIBLE, viewer.optionsPanel.getVisibility());
		// Matches come row by row, left to right; "Item" has no "o", so "Cost" in B1 is found
		// first.
		assertEquals(1, table.selection.anchorRow); // "Cost" in B1
		viewer.optionsPanel.findViewById(ViewIds.find_next).performClick();
		assertEquals(2, table.selection.anchorCol); // "Food" in A3
		viewer.optionsPanel.findViewById(ViewIds.find_next).performClick();
		assertEquals(4, table.selection.anchorCol); // "Total" in A5
		// Previous steps back from "Total" to "Food".
		viewer.optionsPanel.findViewById(ViewIds.find_previous).performClick();
		assertEquals(2, table.selection.anchorCol);

		menu(viewer, ViewIds.menu_search);
		((TextView) viewer.optionsDialog.findViewById(ViewIds.replace)).setText("0");
		viewer.optionsDialog.findViewById(ViewIds.cancel_button).performClick(); // replace all
		AppRunner.idle();
		assertEquals("C0st", viewer.currentSheet.getRow(0).getCell(1).getStringCellValue());
		// "Food" becomes "F00d", so every occurrence in a cell is replaced, not just the first.
		assertEquals("F00d", viewer.currentSheet.getRow(2).getCell(0).getStringCellValue());
		assertEquals("T0tal", viewer.currentSheet.getRow(4).getCell(0).getStringCellValue());
	}

	@Test
	public void searchWrapsAroundAndHonoursCaseAndWholeCells() throws Exception {
		ExcelViewer viewer = open(makeBudget(dir.newFile("wrap.xls")));
		TableView table = viewer.getTableView();
		// The options object is filled by hand, with precision 5 and cellType 0, and passed
		// straight to findNext.
		com.lanrobex.office.excel.storage.CellFormatOptions opts = new com.lanrobex.office.excel.storage.CellFormatOptions("rent", "", false, false);
		opts.precision = 5;
		opts.cellType = 0;
		table.findNext(opts);
		// scale stays 0 after findNext, which the test takes as no match found.
		assertEquals(0, opts.scale); // nothing after row 6
		table.selectAndScroll(5, 0);
		// readOptions takes the search text, replacement, match-case and whole-cell settings from
		// widgets; storeSelection then runs the search from the current cell.
		viewer.readOptions(text(viewer, "rent"), text(viewer, ""), check(viewer, false), check(viewer, false));
		viewer.storeSelection(); // wraps to the top and finds "Rent"
		// From row 5 the search wraps past the end and finds "Rent" at row 1.
		assertEquals(1, table.selection.anchorCol);
		viewer.readOptions(text(viewer, "rent"), text(viewer, ""), check(viewer, true), check(viewer, false));
		viewer.storeSelection(); // match case: no "rent" anywhere, the selection stays
		assertEquals(1, table.selection.anchorCol);
		viewer.readOptions(text(viewer, "Tot"), text(viewer, ""), check(viewer, false), check(viewer, true));
		viewer.storeSelection(); // whole cells: "Tot" is not "Total"
		assertEquals(1, table.selection.anchorCol);
		// The whole-cell search that failed leaves "Not found" as the latest toast.
		assertEquals("Not found", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}

	/**
	 * An unattached EditText holding the given text, for passing to readOptions.
	 */
	private static android.widget.EditText text(ExcelViewer viewer, String s) {
		android.widget.EditText edit = new android.widget.EditText(viewer);
		edit.setText(s);
		return edit;
	}

	/**
	 * An unattached CheckBox in the given state, for passing to readOptions.
	 */
	private static android.widget.CheckBox check(ExcelViewer viewer, boolean on) {
		android.widget.CheckBox box = new android.widget.CheckBox(viewer);
		box.setChecked(on);
		return box;
	}

	@Test
	public void formatPanelsAndDialogsChangeTheStyle() throws Exception {
		ExcelViewer viewer = open(makeBudget(dir.newFile("format.xls")));
		TableView table = viewer.getTableView();
		HSSFWorkbook wb = viewer.workbook;
		HSSFFont verdana = wb.createFont();
		verdana.setFontName("Verdana");
		// A2 gets its own style with a Verdana font, so each later check can confirm an edit kept
		// the font name.
		HSSFCellStyle own = wb.createCellStyle();
		own.setFont(verdana);
		viewer.currentSheet.getRow(1).getCell(0).setCellStyle(own);
		table.selectAndScroll(1, 0);
		viewer.findViewById(ViewIds.tabSeven).performClick(); // font panel
		viewer.panelContainer.findViewById(ViewIds.boldButton).performClick();
		viewer.panelContainer.findViewById(ViewIds.apply_button).performClick();
		AppRunner.idle();
		// Bold is added while Verdana stays.
		assertEquals(HSSFFont.BOLDWEIGHT_BOLD, table.getSelectedStyle().getFont(wb).getBoldweight());
		assertEquals("Verdana", table.getSelectedStyle().getFont(wb).getFontName());

		viewer.findViewById(ViewIds.tabEight).performClick(); // alignment panel
		viewer.panelContainer.findViewById(ViewIds.align_middle_center).performClick();
		viewer.panelContainer.findViewById(ViewIds.apply_button).performClick();
		AppRunner.idle();
		// The alignment panel's middle-center choice sets ALIGN_CENTER.
		assertEquals(HSSFCellStyle.ALIGN_CENTER, table.getSelectedStyle().getAlignment());

		viewer.findViewById(ViewIds.tabNine).performClick(); // colour panel
		viewer.panelContainer.findViewById(ViewIds.patternTab).performClick();
		viewer.panelContainer.findViewById(ViewIds.redButton).performClick();
		viewer.panelContainer.findViewById(ViewIds.apply_button).performClick();
		AppRunner.idle();
		// Choosing red on the pattern tab sets a solid fill, and the font is still Verdana.
		assertEquals(HSSFCellStyle.SOLID_FOREGROUND, table.getSelectedStyle().getFillPattern());
		assertEquals("Verdana", table.getSelectedStyle().getFont(wb).getFontName());

		table.selectAndScroll(1, 1);
		viewer.findViewById(ViewIds.tabSix).performClick(); // number format panel
		((android.widget.Spinner) viewer.panelContainer.findViewById(ViewIds.FORMAT_CATEGORY_SPINNER)).setSelection(5);
		AppRunner.idle();
		viewer.panelContainer.findViewById(ViewIds.apply_button).performClick();
		AppRunner.idle();
		assertEquals("120000.00%", shown(table, 1, 1));
		HSSFCellStyle date = wb.createCellStyle();
		date.setDataFormat(wb.createDataFormat().getFormat("mmmm d, yyyy"));
		viewer.currentSheet.getRow(2).getCell(1).setCellStyle(date);
		table.selectAndScroll(2, 1);
		// B3 gets a date format; the panel opens on that format's own option, so applying it
		// unchanged keeps "mmmm d, yyyy".
		viewer.findViewById(ViewIds.tabSix).performClick(); // the panel opens on the date's own option
		AppRunner.idle();
		viewer.panelContainer.findViewById(ViewIds.apply_button).performClick();
		AppRunner.idle();
		assertEquals("mmmm d, yyyy", table.getSelectedStyle().getDataFormatString());

		viewer.onChoiceSelected(18); // borders
		// Choice 18 puts thin borders on the selection, seen here on the top edge.
		assertEquals(HSSFCellStyle.BORDER_THIN, table.getSelectedStyle().getBorderTop());
		table.selectAndScroll(1, 0);
		viewer.onChoiceSelected(11); // font dialog
		android.app.AlertDialog font = (android.app.AlertDialog) latestDialog();
		assertTrue(font.isShowing());
		// Confirming the font dialog without changes must keep Verdana.
		font.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		AppRunner.idle();
		assertEquals("Verdana", table.getSelectedStyle().getFont(wb).getFontName());
	}

	@Test
	public void copiesPastesUndoesAndRedoes() throws Exception {
		ExcelViewer viewer = open(makeBudget(dir.newFile("copy.xls")));
		TableView table = viewer.getTableView();
		HSSFSheet sheet = viewer.currentSheet;
		table.selectAndScroll(1, 0);
		// Copies A2 ("Rent") and pastes it at D11 (row 10, column 3).
		menu(viewer, ViewIds.menu_copy);
		table.selectAndScroll(10, 3);
		menu(viewer, ViewIds.menu_paste);
		assertEquals("Rent", sheet.getRow(10).getCell(3).getStringCellValue());
		table.selectAndScroll(2, 0);
		// The second copy and paste puts "Food" at D12, so only the latest copied content is
		// pasted.
		menu(viewer, ViewIds.menu_copy); // a second copy takes the first one's place
		table.selectAndScroll(11, 3);
		menu(viewer, ViewIds.menu_paste);
		assertEquals("Food", sheet.getRow(11).getCell(3).getStringCellValue());

		table.selectAndScroll(1, 1);
		// setCellText stores "7" as the number 7.0; undo restores 1200 and redo brings back 7,
		// compared with a delta of 0.
		table.setCellText("7");
		assertEquals(7.0, sheet.getRow(1).getCell(1).getNumericCellValue(), 0);
		menu(viewer, ViewIds.menu_undo);
		assertEquals(1200.0, viewer.currentSheet.getRow(1).getCell(1).getNumericCellValue(), 0);
		menu(viewer, ViewIds.menu_redo);
		assertEquals(7.0, viewer.currentSheet.getRow(1).getCell(1).getNumericCellValue(), 0);
	}

	@Test
	public void savesAndAsksToSaveOnExit() throws Exception {
		File file = makeBudget(dir.newFile("save.xls"));
		ExcelViewer viewer = open(file);
		viewer.getTableView().selectAndScroll(1, 1);
		// B2 is set to 5, and the save must write that value to the file.
		viewer.getTableView().setCellText("5");
		menu(viewer, ViewIds.menu_save);
		// Polls up to about 5 seconds; savedValue returns false while the file is still old or
		// partly written.
		for (int i = 0; i < 50 && viewer.workbook.getSheetAt(0) != null && !savedValue(file, 5); i++) {
			Thread.sleep(100);
			AppRunner.idle();
		}
		assertTrue(savedValue(file, 5));
		AppRunner.idle();

		viewer.onBackPressed();
		AppRunner.idle();
		android.app.Dialog prompt = latestDialog();
		assertTrue(prompt.isShowing());
		// Back brings up a prompt; its third option starts the save-as activity.
		prompt.findViewById(ViewIds.thirdOptionButton).performClick(); // save as
		AppRunner.idle();
		android.content.Intent saveAs = org.robolectric.Shadows.shadowOf(viewer).getNextStartedActivity();
		// The chooser is built from the intent the viewer started; its static extension must be
		// ".xls", taken from the open file.
		FileSaveAs chooser = org.robolectric.Robolectric.buildActivity(FileSaveAs.class, saveAs).setup().get();
		assertEquals(".xls", FileSaveAs.extension);
		String folder = chooser.folderView.getText().toString();
		// The folder button starts a picker; returning RESULT_CANCELED from it must leave the
		// folder text unchanged.
		chooser.findViewById(ViewIds.folder_button).performClick(); // the picker is backed out of: the folder stays
		org.robolectric.Shadows.shadowOf(chooser).receiveResult(org.robolectric.Shadows.shadowOf(chooser).getNextStartedActivity(),
				android.app.Activity.RESULT_CANCELED, null);
		assertEquals(folder, chooser.folderView.getText().toString());
		// Folder plus name "copy" and the ".xls" extension give copy.xls in the temp root.
		chooser.folderView.setText(dir.getRoot().getPath() + "/");
		chooser.nameEdit.setText("copy");
		chooser.findViewById(ViewIds.save_button).performClick();
		// The viewer is handed request code 3 and result code 1 directly, as the chooser was built
		// apart from it.
		viewer.onActivityResult(3, 1, null);
		File copy = new File(dir.getRoot(), "copy.xls");
		// Polls up to about 5 seconds for copy.xls to hold 5 in B2.
		for (int i = 0; i < 50 && !savedValue(copy, 5); i++) {
			Thread.sleep(100);
			AppRunner.idle();
		}
		assertTrue(savedValue(copy, 5));
		AppRunner.idle(); // the save's own dialogs come before the prompt

		viewer.onBackPressed();
		AppRunner.idle();
		// The first option closes the viewer without saving.
		latestDialog().findViewById(ViewIds.firstOptionButton).performClick(); // don't save: the viewer closes
		AppRunner.idle();
		assertTrue(viewer.isFinishing());
	}

	@Test
	public void aSaveThatFailsShowsTheError() throws Exception {
		File folder = dir.newFolder("card");
		ExcelViewer viewer = open(makeBudget(new File(folder, "gone.xls")));
		viewer.getTableView().setCellText("5");
		new File(folder, "gone.xls").delete();
		// Removing the file and its folder makes the save fail to write.
		folder.delete(); // the card was taken out
		menu(viewer, ViewIds.menu_save);
		android.app.Dialog shown = null;
		// Up to about 5 seconds: loops while there is no dialog, the latest is a ProgressDialog,
		// or it is not showing.
		for (int i = 0; i < 50 && (shown == null || shown instanceof android.app.ProgressDialog || !shown.isShowing()); i++) {
			Thread.sleep(100);
			AppRunner.idle();
			shown = latestDialog();
		}
		// The dialog in front at the end must not be the progress dialog, so the failure produced
		// a dialog of its own.
		assertFalse(shown instanceof android.app.ProgressDialog);
		assertTrue(shown.isShowing());
	}

	/**
	 * Reopens the file with POI and compares the first sheet's B2 (row 1, cell 1) with the value
	 * exactly. Any exception, such as a missing, partly written or unreadable file or a missing
	 * row, gives false, so the polling loops simply try again.
	 */
	private static boolean savedValue(File file, double value) {
		try {
			java.io.FileInputStream in = new java.io.FileInputStream(file);
			HSSFWorkbook wb = new HSSFWorkbook(in);
			in.close();
			HSSFCell cell = wb.getSheetAt(0).getRow(1).getCell(1);
			return cell.getNumericCellValue() == value;
		} catch (Exception e) {
			return false;
		}
	}
}
