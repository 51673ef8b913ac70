/*
 * Checks .xlsx import and chart sheets through the viewer that ExcelViewerTest.open starts.
 * makeXlsx builds a minimal OOXML package by hand, with relationships, shared strings, styles and
 * two worksheets, so each import feature meets a known input. The tests then read the grid's
 * rendered text and the converted HSSF styles. The chart tests copy chart.xls from resources,
 * switch to its chart sheet, draw the ChartView into a bitmap to find the series colour, and check
 * that saving from the viewer keeps the chart.
 */
package com.lanrobex.office.excel;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.LinearLayout;

import com.dydstud.docs.AppRunner;
import com.lanrobex.office.excel.chart.ChartView;
import com.lanrobex.office.excel.view.TableView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.poi.hssf.usermodel.HSSFBridge;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** .xlsx import and charts, run through the activity the explorer's intent starts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class XlsxAndChartTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/**
	 * Namespace attributes and the relationship type prefix that the parts below share.
	 */
	private static final String MAIN = "xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\"";
	private static final String RELS = "xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\"";
	private static final String TYPE = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/";

	/** A package with shared strings (one in two runs), an inline string, a bold red centred header on yellow, 0.0 numbers and a SUM. */
	static File makeXlsx(File file) throws Exception {
		return makeXlsx(file, "");
	}

	/** The same package with moreRows after the first sheet's rows. */
	static File makeXlsx(File file, String moreRows) throws Exception {
		// The workbook's r namespace is TYPE with its trailing "relationships/" (14 characters)
		// cut and "relationships" appended. In the styles, xf 1 is the bold red, yellow-filled,
		// bordered and centred header, and xf 2 uses format 164, 0.0. The third shared string is
		// split over two runs that must be joined into January.
		String[][] parts = {
			{ "_rels/.rels", "<Relationships " + RELS + "><Relationship Id=\"rId1\" Type=\"" + TYPE + "officeDocument\" Target=\"xl/workbook.xml\"/></Relationships>" },
			{ "xl/workbook.xml", "<workbook " + MAIN + " xmlns:r=\"" + TYPE.substring(0, TYPE.length() - 14) + "relationships\"><sheets>"
					+ "<sheet name=\"Sales\" sheetId=\"1\" r:id=\"rId1\"/><sheet name=\"Other\" sheetId=\"2\" r:id=\"rId2\"/></sheets></workbook>" },
			{ "xl/_rels/workbook.xml.rels", "<Relationships " + RELS + "><Relationship Id=\"rId1\" Type=\"" + TYPE + "worksheet\" Target=\"worksheets/sheet1.xml\"/>"
					+ "<Relationship Id=\"rId2\" Type=\"" + TYPE + "worksheet\" Target=\"worksheets/sheet2.xml\"/>"
					+ "<Relationship Id=\"rId3\" Type=\"" + TYPE + "sharedStrings\" Target=\"sharedStrings.xml\"/>"
					+ "<Relationship Id=\"rId4\" Type=\"" + TYPE + "styles\" Target=\"styles.xml\"/></Relationships>" },
			{ "xl/sharedStrings.xml", "<sst " + MAIN + "><si><t>Month</t></si><si><t>Units</t></si><si><r><t>Jan</t></r><r><t>uary</t></r></si></sst>" },
			{ "xl/styles.xml", "<styleSheet " + MAIN + "><numFmts><numFmt numFmtId=\"164\" formatCode=\"0.0\"/></numFmts>"
					+ "<fonts><font><sz val=\"11\"/></font><font><b/><sz val=\"11\"/><color rgb=\"FFFF0000\"/></font></fonts>"
					+ "<fills><fill><patternFill patternType=\"none\"/></fill><fill><patternFill patternType=\"gray125\"/></fill>"
					+ "<fill><patternFill patternType=\"solid\"><fgColor rgb=\"FFFFFF00\"/></patternFill></fill></fills>"
					+ "<borders><border/><border><bottom style=\"thin\"/></border></borders><cellXfs><xf/>"
					+ "<xf fontId=\"1\" fillId=\"2\" borderId=\"1\"><alignment horizontal=\"center\"/></xf><xf numFmtId=\"164\"/></cellXfs></styleSheet>" },
			{ "xl/worksheets/sheet1.xml", "<worksheet " + MAIN + "><cols><col min=\"1\" max=\"1\" width=\"20\"/></cols><sheetData>"
					+ "<row r=\"1\"><c r=\"A1\" s=\"1\" t=\"s\"><v>0</v></c><c r=\"B1\" s=\"1\" t=\"s\"><v>1</v></c></row>"
					+ "<row r=\"2\"><c r=\"A2\" t=\"s\"><v>2</v></c><c r=\"B2\" s=\"2\"><v>12.5</v></c></row>"
					+ "<row r=\"3\"><c r=\"A3\" t=\"inlineStr\"><is><t>Feb</t></is></c><c r=\"B3\" s=\"2\"><v>7.25</v></c></row>"
					+ "<row r=\"4\"><c r=\"B4\" s=\"2\"><f>SUM(B2:B3)</f><v>19.75</v></c></row>" + moreRows + "</sheetData>"
					+ "<mergeCells><mergeCell ref=\"C1:D1\"/></mergeCells></worksheet>" },
			{ "xl/worksheets/sheet2.xml", "<worksheet " + MAIN + "><sheetData><row r=\"1\"><c r=\"A1\" t=\"b\"><v>1</v></c></row></sheetData></worksheet>" } };
		// Each part becomes its own zip entry, with an XML declaration put in front of it.
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file));
		for (String[] part : parts) {
			zip.putNextEntry(new ZipEntry(part[0]));
			zip.write(("<?xml version=\"1.0\"?>" + part[1]).getBytes("UTF-8"));
			zip.closeEntry();
		}
		zip.close();
		return file;
	}

	/**
	 * Returns the text the grid would draw for the cell, so number formats are already applied.
	 */
	private static String shown(TableView table, int row, int col) {
		return table.sheetModel.getCellRenderer(row, col, null, table.zoomMetrics).getText().toString();
	}

	@Test
	public void opensXlsxIntoTheGrid() throws Exception {
		ExcelViewer viewer = ExcelViewerTest.open(makeXlsx(dir.newFile("sales.xlsx")));
		TableView table = viewer.getTableView();
		assertEquals(ExcelViewer.FILE_TYPE_XLSX, viewer.fileType);
		assertEquals("Sales", viewer.workbook.getSheetName(0));
		assertEquals("Other", viewer.workbook.getSheetName(1));
		assertEquals("January", shown(table, 1, 0));
		assertEquals("Feb", shown(table, 2, 0));
		assertEquals("12.5", shown(table, 1, 1));
		// The SUM's cached 19.75 is shown under format 0.0 and rounds to 19.8.
		assertEquals("19.8", shown(table, 3, 1));
		HSSFCellStyle head = viewer.currentSheet.getRow(0).getCell(0).getCellStyle();
		assertEquals(HSSFFont.BOLDWEIGHT_BOLD, head.getFont(viewer.workbook).getBoldweight());
		assertEquals(HSSFCellStyle.ALIGN_CENTER, head.getAlignment());
		assertEquals(HSSFCellStyle.SOLID_FOREGROUND, head.getFillPattern());
		// A width of 20 characters becomes 20*256, since .xls widths are in 1/256 of a character.
		assertEquals(20 * 256, viewer.currentSheet.getColumnWidth(0));
		assertEquals(1, viewer.currentSheet.getNumMergedRegions());
	}

	@Test
	public void aRowPastTheXlsLimitIsLeftOutAndTheRestOpens() throws Exception {
		// Row 70000 is past the .xls limit of 65536 rows, so it is dropped; the last row stays at
		// index 3, which is sheet row 4.
		ExcelViewer viewer = ExcelViewerTest.open(makeXlsx(dir.newFile("long.xlsx"), "<row r=\"70000\"><c r=\"A70000\"><v>1</v></c></row>"));
		assertEquals("January", shown(viewer.getTableView(), 1, 0));
		assertEquals(3, viewer.currentSheet.getLastRowNum());
	}

	/**
	 * Copies the chart.xls resource into the temp folder so the viewer opens a real file it can
	 * also save over.
	 */
	private File chartFile() throws Exception {
		File file = dir.newFile("chart.xls");
		InputStream in = getClass().getResourceAsStream("/excel-ui/chart.xls");
		FileOutputStream out = new FileOutputStream(file);
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;)
			out.write(buffer, 0, n);
		out.close();
		in.close();
		return file;
	}

	@Test
	public void chartSheetShowsItsChart() throws Exception {
		// Clicking the second sheet tab shows the chart sheet in place of the table.
		ExcelViewer viewer = ExcelViewerTest.open(chartFile());
		((LinearLayout) viewer.findViewById(ViewIds.tab_container)).getChildAt(1).performClick();
		AppRunner.idle();
		assertEquals(View.VISIBLE, viewer.findViewById(ViewIds.chart_container).getVisibility());
		assertEquals(View.GONE, viewer.getTableView().getVisibility());
		ChartView chart = (ChartView) viewer.findViewById(ViewIds.chart_view);
		// The chart data has one point, whose value at index 3 is 4.
		assertEquals(1, chart.getChartData().getPointCount());
		assertEquals(4.0, chart.getChartData().getPoint(0).getValueAt(3), 0);

		Bitmap bitmap = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
		chart.draw(new Canvas(bitmap));
		// Counts pixels in the series colour 0xFF4F81BD along a row three quarters of the way
		// down, where the bars are drawn.
		int bars = 0;
		for (int x = 0; x < bitmap.getWidth(); x++)
			if (bitmap.getPixel(x, bitmap.getHeight() * 3 / 4) == 0xFF4F81BD)
				bars++;
		assertTrue(bars > 0);

		// the sheet chooser leads back to the table and its sheet tabs
		viewer.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(ViewIds.menu_sheets));
		// Choosing the first entry in the sheet chooser dialog brings back the table and the
		// footer with its tabs.
		AppRunner.idle();
		((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
		AppRunner.idle();
		assertEquals(View.VISIBLE, viewer.getTableView().getVisibility());
		assertEquals(View.VISIBLE, viewer.findViewById(ViewIds.footer).getVisibility());
	}

	@Test
	public void savingKeepsTheChart() throws Exception {
		File file = chartFile();
		ExcelViewer viewer = ExcelViewerTest.open(file);
		// Typing 9 changes A1, the cell the save check reads below, and menu_save then writes the
		// file.
		viewer.getTableView().setCellText("9");
		viewer.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(ViewIds.menu_save));
		HSSFWorkbook saved = null;
		// Polls up to 50 times at 100 ms, about five seconds, until the file parses and A1 holds
		// 9. A file that is half written or still old counts as not saved yet.
		for (int i = 0; i < 50 && saved == null; i++) {
			Thread.sleep(100);
			AppRunner.idle();
			try {
				FileInputStream in = new FileInputStream(file);
				saved = new HSSFWorkbook(in);
				in.close();
				if (saved.getSheetAt(0).getRow(0).getCell(0).getNumericCellValue() != 9)
					saved = null;
			} catch (Exception e) {
				saved = null;
			}
		}
		assertNotNull(saved);
		// The chart sheet still holds its one chart after the save.
		assertEquals(1, HSSFBridge.getChartsCount(saved.getSheetAt(1)));
	}
}
