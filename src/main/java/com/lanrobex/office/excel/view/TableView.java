/*
 * Shows one sheet of an HSSF workbook as a zoomable grid and edits it through SheetAccess. The
 * pixel offsets of columns and rows are prefix sums, rebuilt from the model whenever the zoom, the
 * sheet or its contents change. Hit testing and drawing read these offsets together with scrollX
 * and scrollY, which shift only the panes past the frozen rows and columns. Taps reach selectAt
 * through the gesture detector, change the selection and report the anchor cell's text to the
 * TableListener. Editing commands act on the selection or the anchor through the sheet model and
 * end in modelChanged, which drops the cell cache, rebuilds the offsets and redraws.
 */
package com.lanrobex.office.excel.view;

import java.io.IOException;
import java.util.Arrays;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import org.apache.poi.hssf.usermodel.HSSFBridge;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFDataFormatter;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.CellRangeAddress;
import org.apache.poi.hssf.util.CellReference;

import com.lanrobex.office.excel.ExcelKeyboard;
import com.lanrobex.office.excel.clipboard.ExcelClipboard;
import com.lanrobex.office.excel.renderer.BackgroundRenderer;
import com.lanrobex.office.excel.renderer.CellRenderer;
import com.lanrobex.office.excel.storage.CellFormatOptions;
import com.lanrobex.office.excel.storage.ScreenMetrics;
import com.lanrobex.office.excel.storage.StringReplacer;

/**
 * The spreadsheet grid: draws the cells of one sheet through its {@link SheetAccess} renderers with
 * row and column headers and frozen panes, keeps the selection, and runs the editing commands of
 * the viewer on the selection.
 *
 * A {@link CellRange} keeps rows in its "Col" fields and columns in its "Row" fields, as the sheet
 * access layer reads it: startCol..endCol are rows, startRow..endRow are columns, anchorCol is the
 * anchor row and anchorRow the anchor column.
 */
public class TableView extends ZoomView {
	/** Last row and column index of a .xls sheet. */
	public static final int MAX_ROW = 65535;
	public static final int MAX_COL = 255;
	private static final int MIN_ZOOM = 25;
	private static final int MAX_ZOOM = 400;
	private static final int ZOOM_STEP = 25;

	/** The selection; see the class comment for its axes. */
	public CellRange selection = new CellRange();
	/** Access to the sheet shown; before a workbook is set, an empty sheet. */
	public SheetAccess sheetModel = new NullSheetListener();
	/** Screen metrics at the current zoom. */
	public ScreenMetrics zoomMetrics;

	private HSSFWorkbook workbook;
	private int sheetIndex;
	private final PaintTheme theme;
	private final Paint paint = new Paint();
	private final BackgroundRenderer headerRenderer;
	private final HSSFDataFormatter formatter = new HSSFDataFormatter();
	private final GestureDetector gestures;
	private TableListener listener = new EmptyTableListener(this);
	/**
	 * Zoom in percent, kept between 25 and 400 by setZoomPercent.
	 */
	private int zoom = 75;
	private boolean extending;
	private boolean showHeaders = true;
	private boolean gridLines = true;
	/**
	 * columnStarts[c] is the left edge of column c in unscrolled content pixels. The extra last
	 * entry holds the total width, so a column's width is starts[c + 1] - starts[c].
	 */
	private int[] columnStarts = new int[MAX_COL + 2];
	/**
	 * The same for rows: one entry per row of a .xls sheet, plus the total height.
	 */
	private int[] rowStarts = new int[MAX_ROW + 2];

	public TableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		zoomMetrics = new ScreenMetrics(context);
		theme = new PaintTheme(zoomMetrics);
		headerRenderer = new BackgroundRenderer(theme);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// A single tap selects; drags and pinches go on to ZoomView through onTouchEvent.
				selectAt((int) e.getX(), (int) e.getY());
				return true;
			}
		});
		// Builds both offset tables; it needs zoomMetrics and theme, so it comes last.
		setZoomPercent(zoom);
	}

	// -------------------------------------------------------------------------
	// ** Sheet and geometry
	// -------------------------------------------------------------------------

	public void setViewListener(TableListener listener) {
		this.listener = listener;
	}

	public void setSheet(int index, HSSFWorkbook wb) {
		workbook = wb;
		sheetIndex = index;
		wb.setActiveSheet(index);
		sheetModel = new SheetAccessImpl(wb.getSheetAt(index));
		// A new sheet starts at A1 with no scroll.
		selection.setAnchor(0, 0);
		scrollX = 0;
		scrollY = 0;
		refreshLayout();
		// The listener receives the new anchor's text for its input line.
		listener.onResult(getSelectedCellText(true), null);
	}

	public HSSFWorkbook getWorkbook() {
		return workbook;
	}

	public int getSheetIndex() {
		return sheetIndex;
	}

	public HSSFSheet currentSheet() {
		return sheetModel.getSheet();
	}

	/** Renames the current sheet. */
	public void sheetRenamed(String name) throws IOException {
		sheetModel.renameSheet(sheetIndex, name);
	}

	/** Reloads the sheet after the model changed (undo, redo, sheets removed). */
	public void refreshLayout() {
		if (workbook != null && workbook.getNumberOfSheets() > 0) {
			// Keeps the index valid after sheets are removed: with two sheets left, index 2
			// becomes 1.
			sheetIndex = Math.min(sheetIndex, workbook.getNumberOfSheets() - 1);
			sheetModel = new SheetAccessImpl(workbook.getSheetAt(sheetIndex));
		}
		// The cache goes first, because the offsets are rebuilt from widths and heights read
		// through the model. Scroll is clamped last, as the content size may have shrunk.
		resetCaches();
		rebuildColumnOffsets();
		rebuildRowOffsets();
		clampScroll();
		postInvalidate();
	}

	public void resetCaches() {
		sheetModel.clearCellCache();
	}

	/** Width of the digit 0 of the default font in pixels; column widths count 1/256 of it. */
	public int defaultCharWidth() {
		// Never below 1, so a low zoom cannot turn every column width into zero.
		return Math.max(1, zoomMetrics.unitsToPixels(4));
	}

	public void rebuildColumnOffsets() {
		int x = 0;
		for (int c = 0; c <= MAX_COL; c++) {
			columnStarts[c] = x;
			x += columnWidth(c);
		}
		columnStarts[MAX_COL + 1] = x;
	}

	public void rebuildRowOffsets() {
		int y = 0;
		for (int r = 0; r <= MAX_ROW; r++) {
			rowStarts[r] = y;
			y += rowHeight(r);
		}
		rowStarts[MAX_ROW + 1] = y;
	}

	/** Width of a column in pixels, 0 when hidden. */
	public int columnWidth(int col) {
		// Multiplied before dividing to keep precision: width 2048 with a character width of 7
		// gives 56 pixels.
		return sheetModel.getColumnWidthEx(col, true) * defaultCharWidth() / 256;
	}

	/** Height of a row in pixels, 0 when hidden. */
	public int rowHeight(int row) {
		return zoomMetrics.twipsToPixels(sheetModel.getRowHeight(row, true));
	}

	private int headerWidth() {
		return showHeaders ? zoomMetrics.unitsToPixels(24) : 0;
	}

	private int headerHeight() {
		// A fixed height in twips, converted at the current zoom.
		return showHeaders ? zoomMetrics.twipsToPixels(255) : 0;
	}

	public boolean isFrozen() {
		return sheetModel.isFreezePane();
	}

	/** Frozen rows; the sheet access layer reports the row split as its "column". */
	public int frozenRowCount() {
		return isFrozen() ? sheetModel.getFreezeColumn() : 0;
	}

	/** Frozen columns; the sheet access layer reports the column split as its "row". */
	public int frozenColumnCount() {
		return isFrozen() ? sheetModel.getFreezeRow() : 0;
	}

	/** Horizontal scroll of the columns right of the frozen ones. */
	public int freezeX() {
		return scrollX;
	}

	/** Vertical scroll of the rows below the frozen ones. */
	public int freezeY() {
		return scrollY;
	}

	/** Left edge of a column on screen: unscrolled when panes are frozen, as the renderers expect. */
	public int columnScreenX(int col) {
		return isFrozen() ? headerWidth() + columnStarts[col] : screenX(col);
	}

	/** Top edge of a row on screen: unscrolled when panes are frozen, as the renderers expect. */
	public int rowScreenY(int row) {
		return isFrozen() ? headerHeight() + rowStarts[row] : screenY(row);
	}

	private int screenX(int col) {
		// Columns before the frozen count stay in place; the rest move by scrollX. With two frozen
		// columns and scrollX 100, column 1 stays put and column 5 is drawn 100 pixels further
		// left.
		return headerWidth() + columnStarts[col] - (col >= frozenColumnCount() ? scrollX : 0);
	}

	private int screenY(int row) {
		return headerHeight() + rowStarts[row] - (row >= frozenRowCount() ? scrollY : 0);
	}

	@Override
	public int getContentWidth() {
		// Only the scrolling part counts as content, so scrolling is measured from the frozen
		// edge.
		return columnStarts[MAX_COL + 1] - columnStarts[frozenColumnCount()];
	}

	@Override
	public int getContentHeight() {
		return rowStarts[MAX_ROW + 1] - rowStarts[frozenRowCount()];
	}

	// -------------------------------------------------------------------------
	// ** Zoom
	// -------------------------------------------------------------------------

	public void setZoomPercent(int percent) {
		// Requests out of range are clamped: 410 becomes 400, and 0 becomes 25.
		zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, percent));
		defaultZoom = zoom;
		zoomMetrics.setZoom(zoom);
		// Every zoom change rebuilds both offset tables.
		refreshLayout();
	}

	@Override
	public void zoomIn() {
		setZoomPercent(zoom + ZOOM_STEP);
	}

	@Override
	public void zoomOut() {
		setZoomPercent(zoom - ZOOM_STEP);
	}

	@Override
	public void zoomAt(int zoomLevel, int x, int y) {
		setZoomPercent(zoomLevel);
	}

	// -------------------------------------------------------------------------
	// ** Drawing
	// -------------------------------------------------------------------------

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		// The background fill uses the theme's bold paint.
		theme.applyBoldPaint(paint);
		canvas.drawRect(0, 0, w, h, paint);
		int fr = frozenRowCount();
		int fc = frozenColumnCount();
		int hx = headerWidth();
		int hy = headerHeight();
		// Screen position where the scrolling pane begins, right of the frozen columns and below
		// the frozen rows.
		int paneX = hx + columnStarts[fc];
		int paneY = hy + rowStarts[fr];
		// Visible ranges of the scrolling pane.
		int lastRow = lastVisible(rowStarts, fr, scrollY, h - hy, MAX_ROW);
		int lastCol = lastVisible(columnStarts, fc, scrollX, w - hx, MAX_COL);
		int firstRow = firstVisible(rowStarts, fr, scrollY, MAX_ROW);
		int firstCol = firstVisible(columnStarts, fc, scrollX, MAX_COL);
		// the four panes: scrolling, frozen rows, frozen columns, frozen corner
		drawPane(canvas, firstRow, lastRow, firstCol, lastCol, paneX, paneY, w, h);
		// Each pane is clipped to its own rectangle, so scrolled cells never spill into the frozen
		// strips. Frozen rows reuse the visible column range, and frozen columns the visible row
		// range.
		if (fr > 0)
			drawPane(canvas, 0, fr - 1, firstCol, lastCol, paneX, hy, w, paneY);
		if (fc > 0)
			drawPane(canvas, firstRow, lastRow, 0, fc - 1, hx, paneY, paneX, h);
		if (fr > 0 && fc > 0)
			drawPane(canvas, 0, fr - 1, 0, fc - 1, hx, hy, paneX, paneY);
		drawSelection(canvas, hx, hy, w, h);
		// Divider lines mark the frozen edges over the cells and the selection.
		if (fr > 0 || fc > 0) {
			theme.applyWrapPaint(paint);
			paint.setStrokeWidth(2);
			if (fr > 0)
				canvas.drawLine(hx, paneY, w, paneY, paint);
			if (fc > 0)
				canvas.drawLine(paneX, hy, paneX, h, paint);
		}
		// Headers come last, so they cover cells that scroll under them.
		if (showHeaders)
			drawHeaders(canvas, firstRow, lastRow, firstCol, lastCol, fr, fc, w, h);
	}

	private static int firstVisible(int[] starts, int frozen, int scroll, int max) {
		// Finds the first index at or past the frozen count whose end, after scrolling, lies past
		// the frozen edge. With starts 0, 50, 100, 150, no frozen part and scroll 60, index 0 ends
		// at -10 and is skipped, so 1 is returned.
		int i = frozen;
		while (i < max && starts[i + 1] - scroll <= starts[frozen])
			i++;
		return i;
	}

	private static int lastVisible(int[] starts, int frozen, int scroll, int size, int max) {
		int i = firstVisible(starts, frozen, scroll, max);
		// Extends while the next start, after scrolling, is still inside size. Continuing the
		// example with size 120 and max 3: 100 - 60 = 40 and 150 - 60 = 90 both fit, so 3 is
		// returned.
		while (i < max && starts[i + 1] - scroll < size)
			i++;
		return i;
	}

	private void drawPane(Canvas canvas, int r1, int r2, int c1, int c2, int left, int top, int right, int bottom) {
		// An empty pane, as when nothing is frozen on that side, draws nothing.
		if (left >= right || top >= bottom)
			return;
		canvas.save();
		canvas.clipRect(left, top, right, bottom);
		Rect rect = new Rect();
		// The first pass keeps the renderers by position, (r - r1) * column count + (c - c1), so
		// the last pass does not ask the model again.
		CellRenderer[] renderers = new CellRenderer[(r2 - r1 + 1) * (c2 - c1 + 1)];
		// fills first, then the grid, then borders and text over them
		for (int r = r1; r <= r2; r++) {
			HSSFRow row = sheetModel.getRow(r);
			// A missing row leaves its renderers null, so no pass draws it.
			if (row == null)
				continue;
			for (int c = c1; c <= c2; c++) {
				CellRenderer cr = sheetModel.getCellRenderer(r, c, theme, zoomMetrics);
				renderers[(r - r1) * (c2 - c1 + 1) + c - c1] = cr;
				// cellRect returns false for hidden rows and columns, which skips them.
				if (cr != null && cellRect(r, c, rect))
					cr.draw(canvas, paint, rect);
			}
		}
		if (gridLines) {
			theme.applyUnderlinePaint(paint);
			paint.setStrokeWidth(0);
			for (int r = r1; r <= r2 + 1; r++) {
				// Each line sits one pixel above or left of an edge, in the gap cellRect leaves at
				// the right and bottom of the previous cell.
				int y = screenY(r) - 1;
				canvas.drawLine(left, y, right, y, paint);
			}
			for (int c = c1; c <= c2 + 1; c++) {
				int x = screenX(c) - 1;
				canvas.drawLine(x, top, x, bottom, paint);
			}
		}
		for (int r = r1; r <= r2; r++) {
			for (int c = c1; c <= c2; c++) {
				CellRenderer cr = renderers[(r - r1) * (c2 - c1 + 1) + c - c1];
				// Borders and text go over the grid lines.
				if (cr != null && cellRect(r, c, rect))
					cr.drawCell(canvas, paint, rect, this);
			}
		}
		canvas.restore();
	}

	private boolean cellRect(int row, int col, Rect rect) {
		int x = screenX(col);
		int y = screenY(row);
		// The minus one leaves the last pixel row and column free for the grid line; a cell 0 or 1
		// pixel wide comes out empty and is not drawn.
		rect.set(x, y, x + columnWidth(col) - 1, y + rowHeight(row) - 1);
		return rect.right > rect.left && rect.bottom > rect.top;
	}

	private void drawSelection(Canvas canvas, int hx, int hy, int w, int h) {
		int r1 = selection.startCol;
		// Whole-row or whole-column selections run past the sheet, so their ends are cut to the
		// last row and column.
		int r2 = Math.min(selection.endCol, MAX_ROW);
		int c1 = selection.startRow;
		int c2 = Math.min(selection.endRow, MAX_COL);
		Rect rect = new Rect(screenX(c1), screenY(r1), screenX(c2) + columnWidth(c2), screenY(r2) + rowHeight(r2));
		canvas.save();
		canvas.clipRect(hx, hy, w, h);
		// A single cell gets only the outline; a range also gets the fill.
		if (!selection.isSingleCell()) {
			theme.applyAlignPaint(paint);
			canvas.drawRect(rect, paint);
		}
		theme.applyBorderPaint(paint);
		paint.setStrokeWidth(3);
		canvas.drawRect(rect, paint);
		canvas.restore();
	}

	private void drawHeaders(Canvas canvas, int r1, int r2, int c1, int c2, int fr, int fc, int w, int h) {
		int hx = headerWidth();
		int hy = headerHeight();
		Rect rect = new Rect();
		canvas.save();
		canvas.clipRect(hx, 0, w, hy);
		// right to left (and rows bottom up), so that the frozen headers come over the one scrolled under them
		for (int c = c2; c >= 0; c--) {
			// Skips the columns scrolled under the frozen ones. Drawing from c2 downward paints
			// the frozen headers last, on top.
			if (c >= fc && c < c1)
				continue;
			rect.set(screenX(c), 0, screenX(c) + columnWidth(c), hy);
			if (rect.width() == 0)
				continue;
			// Headers of selected columns are highlighted.
			headerRenderer.setContent(CellReference.convertNumToColString(c), false,
					c >= selection.startRow && c <= selection.endRow);
			headerRenderer.drawCell(canvas, paint, rect, this);
			theme.applyItalicPaint(paint);
			canvas.drawLine(rect.right - 1, 0, rect.right - 1, hy, paint);
		}
		canvas.restore();
		canvas.save();
		canvas.clipRect(0, hy, hx, h);
		for (int r = r2; r >= 0; r--) {
			if (r >= fr && r < r1)
				continue;
			rect.set(0, screenY(r), hx, screenY(r) + rowHeight(r));
			if (rect.height() == 0)
				continue;
			headerRenderer.setContent(Integer.toString(r + 1), false,
					r >= selection.startCol && r <= selection.endCol);
			headerRenderer.drawCell(canvas, paint, rect, this);
			theme.applyItalicPaint(paint);
			canvas.drawLine(0, rect.bottom - 1, hx, rect.bottom - 1, paint);
		}
		canvas.restore();
		rect.set(0, 0, hx, hy);
		// The corner box, with no text.
		headerRenderer.setContent(null, true, false);
		headerRenderer.drawCell(canvas, paint, rect, this);
	}

	public boolean isShowHeaders() {
		return showHeaders;
	}

	public void setShowHeaders(boolean show) {
		showHeaders = show;
	}

	public void toggleGridLines() {
		gridLines = !gridLines;
		invalidate();
	}

	// -------------------------------------------------------------------------
	// ** Selection
	// -------------------------------------------------------------------------

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector sees each event first; ZoomView's return value decides whether the event
		// counts as handled.
		gestures.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

	/** Selects the cell, or the row or column of the header, under a screen point. */
	void selectAt(int x, int y) {
		// -1 marks a tap in a header: the column header gives row -1, the row header gives column
		// -1, and the corner gives both and is ignored.
		int col = x < headerWidth() ? -1 : columnAt(x);
		int row = y < headerHeight() ? -1 : rowAt(y);
		if (col == -1 && row == -1)
			return;
		// Extending applies only to a tap on a cell; a header tap always starts a new selection.
		if (extending && col != -1 && row != -1) {
			extendTo(row, col);
		} else {
			// onStart comes before the selection changes and onResult after it, with the new
			// anchor's text.
			listener.onStart();
			selection.setAnchor(row, col);
			listener.onResult(getSelectedCellText(true), null);
		}
		invalidate();
	}

	private int columnAt(int x) {
		for (int c = 0; c <= MAX_COL; c++) {
			int sx = screenX(c);
			// A column is hit only if the point lies inside it and, for scrolling columns, right
			// of the frozen edge, so a column scrolled under the frozen ones is never chosen.
			if (x >= sx && x < sx + columnWidth(c) && (c < frozenColumnCount() || x >= headerWidth() + columnStarts[frozenColumnCount()]))
				return c;
		}
		// A point past the last column gives the last column.
		return MAX_COL;
	}

	private int rowAt(int y) {
		int fr = frozenRowCount();
		// Frozen rows do not scroll, so they are checked directly.
		if (y < headerHeight() + rowStarts[fr]) {
			for (int r = 0; r < fr; r++)
				if (y < screenY(r) + rowHeight(r))
					return r;
		}
		// The screen point is turned back into a content position and looked up in rowStarts. With
		// starts 0, 20, 40, a point at 30 gives -3, and -(-3) - 2 is row 1; an exact hit on 40
		// gives row 2.
		int r = Arrays.binarySearch(rowStarts, y - headerHeight() + scrollY);
		r = r < 0 ? -r - 2 : r;
		// Hidden rows share their start with the next row, so the search can land on one; it moves
		// on to the first row with a height.
		while (r < MAX_ROW && rowHeight(r) == 0)
			r++;
		// Never a frozen row, and never past the sheet.
		return Math.max(fr, Math.min(r, MAX_ROW));
	}

	private void extendTo(int row, int col) {
		int ar = selection.anchorCol;
		int ac = selection.anchorRow;
		// The new box spans the anchor and the tapped cell and keeps the anchor, so repeated taps
		// resize it around the same cell.
		selection.setBounds(Math.min(ar, row), Math.min(ac, col), Math.max(ar, row), Math.max(ac, col), ar, ac);
	}

	public CellRange getSelection() {
		return selection;
	}

	/** rowsLocked: the selection keeps within bounded rows; columnsLocked: within bounded columns. */
	public ViewFlags getMergeFlags() {
		ViewFlags flags = new ViewFlags(this);
		flags.rowsLocked = !selection.colsUnbounded;
		flags.columnsLocked = !selection.rowsUnbounded;
		return flags;
	}

	public boolean isExtendingSelection() {
		return extending;
	}

	public void setExtending(boolean extend) {
		extending = extend;
	}

	public void selectAndScroll(int row, int col) {
		listener.onStart();
		// Both indexes are clamped to the sheet, so moving past the last row or column stays
		// there.
		selection.setAnchor(Math.max(0, Math.min(row, MAX_ROW)), Math.max(0, Math.min(col, MAX_COL)));
		// Height and width are passed in that order, matching the y, x parameters.
		ensureSelectionVisible(getHeight(), getWidth());
		listener.onResult(getSelectedCellText(true), null);
		invalidate();
	}

	/**
	 * Scrolls so that the anchor cell lies inside the area above y and left of x; returns true if
	 * it scrolled (and so redraws).
	 */
	public boolean ensureSelectionVisible(int y, int x) {
		// A -1 left by a header selection is treated as 0.
		int row = selection.anchorCol < 0 ? 0 : selection.anchorCol;
		int col = selection.anchorRow < 0 ? 0 : selection.anchorRow;
		int sx = scrollX;
		int sy = scrollY;
		// Only cells of the scrolling pane move the view; frozen cells stay visible.
		if (col >= frozenColumnCount()) {
			int left = screenX(col);
			int paneLeft = headerWidth() + columnStarts[frozenColumnCount()];
			// A cell scrolled past is brought back by the gap. A cell running over the right edge
			// scrolls by its overflow, but no more than its distance to the frozen edge, so a cell
			// wider than the view lands at that edge. With frozen edge 50, cell left 300, width
			// 100 and x 350, it scrolls by min(250, 50) = 50.
			if (left < paneLeft)
				scrollX -= paneLeft - left;
			else if (left + columnWidth(col) > x && x > paneLeft)
				scrollX += Math.min(left - paneLeft, left + columnWidth(col) - x);
		}
		if (row >= frozenRowCount()) {
			int top = screenY(row);
			int paneTop = headerHeight() + rowStarts[frozenRowCount()];
			if (top < paneTop)
				scrollY -= paneTop - top;
			else if (top + rowHeight(row) > y && y > paneTop)
				scrollY += Math.min(top - paneTop, top + rowHeight(row) - y);
		}
		// Clamped before comparing, so a request beyond the content edge may end with no scroll.
		clampScroll();
		if (sx != scrollX || sy != scrollY) {
			invalidate();
			return true;
		}
		return false;
	}

	private int anchorRow() {
		// A -1 left by a header selection becomes 0.
		return Math.max(0, selection.anchorCol);
	}

	private int anchorColumn() {
		return Math.max(0, selection.anchorRow);
	}

	/** The selection as a sheet range, whole rows and columns cut at the sheet's limits. */
	private CellRangeAddress selectedRange() {
		// Rows come from startCol and endCol, columns from startRow and endRow, cut to the .xls
		// limits.
		return new CellRangeAddress(selection.startCol, Math.min(selection.endCol, MAX_ROW),
				selection.startRow, Math.min(selection.endRow, MAX_COL));
	}

	public HSSFCell getCellAt(int row, int col) {
		return sheetModel.getCell(row, col);
	}

	public HSSFCellStyle getSelectedStyle() {
		HSSFCell cell = getCellAt(anchorRow(), anchorColumn());
		if (cell != null)
			return cell.getCellStyle();
		// Without a cell, the workbook's default format is returned, so callers always get a
		// style.
		return workbook.getCellStyleAt(HSSFBridge.getDefaultExFormatIdx());
	}

	/** Text of the anchor cell: the formula with "=" and the raw value when editing, else as shown. */
	public String getSelectedCellText(boolean forEditing) {
		HSSFCell cell = getCellAt(anchorRow(), anchorColumn());
		if (cell == null)
			return "";
		if (!forEditing)
			return formatter.formatCellValue(cell);
		switch (cell.getCellType()) {
		case HSSFCell.CELL_TYPE_FORMULA:
			return "=" + cell.getCellFormula();
		case HSSFCell.CELL_TYPE_NUMERIC:
			double d = cell.getNumericCellValue();
			// Dates keep their formatted form, so editing shows the date rather than its serial
			// number.
			if (org.apache.poi.hssf.usermodel.HSSFDateUtil.isCellDateFormatted(cell))
				return formatter.formatCellValue(cell);
			// Whole numbers below 1e15 drop the ".0": 3.0 gives "3", 2.5 stays "2.5", and 1e20
			// gives "1.0E20".
			return d == Math.rint(d) && Math.abs(d) < 1e15 ? Long.toString((long) d) : Double.toString(d);
		case HSSFCell.CELL_TYPE_BOOLEAN:
			return cell.getBooleanCellValue() ? "TRUE" : "FALSE";
		case HSSFCell.CELL_TYPE_STRING:
			return cell.getStringCellValue();
		default:
			return formatter.formatCellValue(cell);
		}
	}

	/** The anchor cell's text for editing, or a summary of the numbers in the selection. */
	public String getSelectionSummary(boolean forEditing) {
		if (forEditing)
			return getSelectedCellText(true);
		CellRangeAddress range = selectedRange();
		double sum = 0;
		int count = 0;
		int numbers = 0;
		HSSFSheet sheet = currentSheet();
		// Missing rows and cells are skipped, so a whole-column selection walks only the rows the
		// sheet has.
		for (int r = range.getFirstRow(); r <= Math.min(range.getLastRow(), sheet.getLastRowNum()); r++) {
			HSSFRow row = sheet.getRow(r);
			if (row == null)
				continue;
			for (int c = range.getFirstColumn(); c <= Math.min(range.getLastColumn(), row.getLastCellNum()); c++) {
				HSSFCell cell = row.getCell(c);
				if (cell == null || cell.getCellType() == HSSFCell.CELL_TYPE_BLANK)
					continue;
				count++;
				// Formulas count by their cached result, so =A1+1 adds its last computed value.
				int type = cell.getCellType() == HSSFCell.CELL_TYPE_FORMULA ? cell.getCachedFormulaResultType() : cell.getCellType();
				if (type == HSSFCell.CELL_TYPE_NUMERIC) {
					sum += cell.getNumericCellValue();
					numbers++;
				}
			}
		}
		// COUNT counts every non-blank cell, and the average divides by the numeric ones only:
		// cells 2, "x" and 4 give COUNT 3, SUM 6, AVERAGE 3. With no numbers the average is "-".
		return range.formatAsString() + "\nCOUNT: " + count + "\nSUM: " + formatNumber(sum)
				+ "\nAVERAGE: " + (numbers == 0 ? "-" : formatNumber(sum / numbers));
	}

	private static String formatNumber(double d) {
		// Same rule as the numeric case of getSelectedCellText.
		return d == Math.rint(d) && Math.abs(d) < 1e15 ? Long.toString((long) d) : Double.toString(d);
	}

	// -------------------------------------------------------------------------
	// ** Editing
	// -------------------------------------------------------------------------

	private void modelChanged() {
		// Same order as refreshLayout, without the sheet reload and the scroll clamp.
		resetCaches();
		rebuildColumnOffsets();
		rebuildRowOffsets();
		postInvalidate();
	}

	/**
	 * Commits the input line to the anchor cell when it changed, then moves on: Enter to the next
	 * row, submit to the next column, {@link ExcelKeyboard#KEY_NONE} stays.
	 */
	public void onKeyCommand(String content, int code) {
		try {
			// Compared with the editing text, so moving on without a change never rewrites the
			// cell; a formula cell equals "=" plus its formula.
			if (content != null && !content.equals(getSelectedCellText(true))) {
				sheetModel.setCellText(anchorRow(), anchorColumn(), content);
				modelChanged();
			}
		} catch (Throwable e) {
			// A failed commit is reported to the listener, and the move below still happens.
			reportError(e);
		}
		// -4 moves down a row, submit moves one column right, and any other code stays on the
		// cell.
		if (code == -4)
			selectAndScroll(anchorRow() + 1, anchorColumn());
		else if (code == ExcelKeyboard.KEY_SUBMIT)
			selectAndScroll(anchorRow(), anchorColumn() + 1);
	}

	public void setCellText(String text) throws IOException {
		sheetModel.setCellText(anchorRow(), anchorColumn(), text);
		modelChanged();
	}

	/** Sets the same text in every cell of the selection, as one undo step. */
	public void setSelectionText(String text) throws IOException {
		CellRangeAddress range = selectedRange();
		sheetModel.beginEdit();
		for (int r = range.getFirstRow(); r <= Math.min(range.getLastRow(), sheetModel.getRowCount()); r++)
			for (int c = range.getFirstColumn(); c <= Math.min(range.getLastColumn(), sheetModel.getMaxCellCount()); c++)
				sheetModel.setCellText(r, c, text);
		sheetModel.endEdit();
		modelChanged();
	}

	/** Pastes tab and line separated text from the anchor cell on, as one undo step. */
	public void setSelectionContent(CharSequence text) throws IOException {
		// The -1 limit keeps empty fields, so a tab between two values still maps to its own cell;
		// \r?\n accepts both line endings.
		String[] lines = text.toString().split("\r?\n", -1);
		int count = lines.length;
		// A trailing newline does not paste an extra empty row: "a\tb\n1\t2\n" gives two rows.
		if (count > 1 && lines[count - 1].length() == 0)
			count--;
		sheetModel.beginEdit();
		for (int i = 0; i < count; i++) {
			String[] values = lines[i].split("\t", -1);
			// Empty fields only overwrite cells that hold something, so no blank cells are created
			// for them.
			for (int j = 0; j < values.length; j++)
				if (values[j].length() > 0 || !sheetModel.isCellBlank(anchorRow() + i, anchorColumn() + j))
					sheetModel.setCellText(anchorRow() + i, anchorColumn() + j, values[j]);
		}
		sheetModel.endEdit();
		modelChanged();
	}

	/** Copies the selection into the clipboard's workbook and saves it, in place of what it held. */
	public void loadWorkbook(ExcelClipboard clip) throws IOException {
		// The order is: close the clipboard, load its workbook, copy the selection in, then write
		// the file.
		clip.close();
		HSSFWorkbook wb = clip.loadWorkbook();
		sheetModel.copyRange(wb, selection);
		clip.exportFile();
	}

	/** Text of the selection, tab and line separated. */
	public CharSequence getDisplayText() {
		// Cloned so that cutting the ends of whole rows or columns leaves the selection unchanged.
		CellRange range = (CellRange) selection.clone();
		range.endCol = Math.min(range.endCol, MAX_ROW);
		range.endRow = Math.min(range.endRow, MAX_COL);
		return sheetModel.getRangeText(range, theme, zoomMetrics);
	}

	/** Clears the contents of the selection (after it was copied: cut). */
	public void refreshModel() throws IOException {
		sheetModel.clearRangeContents(clippedSelection());
		modelChanged();
	}

	private CellRange clippedSelection() {
		CellRange range = (CellRange) selection.clone();
		range.endCol = Math.min(range.endCol, MAX_ROW);
		range.endRow = Math.min(range.endRow, MAX_COL);
		return range;
	}

	/** Pastes the workbook that this viewer copied to the clipboard at the anchor cell. */
	public void applyWorkbook(ExcelClipboard clip) throws IOException {
		HSSFWorkbook wb = clip.loadWorkbook();
		sheetModel.paste(wb, anchorRow(), anchorColumn());
		// the paste's undo action holds the workbook now, and closes it
		clip.reset();
		modelChanged();
	}

	public void applyStyle(HSSFCellStyle style) throws IOException {
		sheetModel.applyStyle(style, selectedRange());
		modelChanged();
	}

	/** Applies a style to the selection; with merge it merges it, or unmerges a merged anchor cell. */
	public void applyRangeChange(HSSFCellStyle style, boolean merge) throws IOException {
		// With merge, a merged anchor passes false and unmerges; otherwise true merges.
		if (merge)
			sheetModel.applyStyleWithWrap(style, !isAnchorMerged(), selectedRange());
		else
			sheetModel.applyStyle(style, selectedRange());
		modelChanged();
	}

	private boolean isAnchorMerged() {
		HSSFSheet sheet = currentSheet();
		for (int i = 0; i < sheet.getNumMergedRegions(); i++)
			if (sheet.getMergedRegion(i).isInRange(anchorRow(), anchorColumn()))
				return true;
		return false;
	}

	/** Merges the selected cells. */
	public void addMerge() throws IOException {
		sheetModel.applyStyleWithWrap(null, true, selectedRange());
		modelChanged();
	}

	/** Inserts or deletes the selected columns, or else rows, before the selection. */
	public void applyRangeChange(boolean insert, boolean columns) throws IOException {
		if (columns) {
			// Columns are inserted at selection.startRow and rows at startCol, following the
			// class's axes.
			if (insert)
				sheetModel.insertColumn(selection.startRow);
			else
				sheetModel.shiftColumns(clippedSelection());
		} else {
			if (insert)
				sheetModel.insertRow(selection.startCol);
			else
				sheetModel.shiftRows(clippedSelection());
		}
		modelChanged();
	}

	public void deleteRow() throws IOException {
		applyRangeChange(false, false);
	}

	public void deleteColumn() throws IOException {
		applyRangeChange(false, true);
	}

	public void deleteSelectedRows() throws IOException {
		applyRangeChange(false, false);
	}

	public void deleteSelectedColumns() throws IOException {
		applyRangeChange(false, true);
	}

	public void clearSheetContents() throws IOException {
		sheetModel.clearRangeContents(clippedSelection());
		modelChanged();
	}

	/** Draws thin borders around every selected cell. */
	public void applyBorders() throws IOException {
		HSSFCellStyle style = workbook.createCellStyle();
		// The copy of the anchor cell's style goes to every selected cell, so all of them take the
		// anchor's formatting plus the borders.
		style.cloneStyleFrom(getSelectedStyle());
		style.setBorderTop(HSSFCellStyle.BORDER_THIN);
		style.setBorderBottom(HSSFCellStyle.BORDER_THIN);
		style.setBorderLeft(HSSFCellStyle.BORDER_THIN);
		style.setBorderRight(HSSFCellStyle.BORDER_THIN);
		applyStyle(style);
	}

	/** Hides (or shows) the selected rows or columns. */
	public void setRangeHidden(boolean hide, boolean rows) throws IOException {
		// Rows use startCol and endCol, columns startRow and endRow, both cut to the sheet.
		if (rows)
			sheetModel.setGrouping(selection.startCol, Math.min(selection.endCol, MAX_ROW), true, hide);
		else
			sheetModel.setGrouping(selection.startRow, Math.min(selection.endRow, MAX_COL), false, hide);
		modelChanged();
	}

	/** Freezes the rows above the anchor cell. */
	public void freezeRows() throws IOException {
		sheetModel.freezeRows(anchorRow());
		modelChanged();
	}

	/** Freezes the columns left of the anchor cell. */
	public void clearColumn() throws IOException {
		sheetModel.freezeColumns(anchorColumn());
		modelChanged();
	}

	/** Freezes rows and columns above and left of the anchor cell. */
	public void freezeAtSelection() throws IOException {
		sheetModel.freezeAt(anchorRow(), anchorColumn());
		modelChanged();
	}

	/** Removes the frozen panes. */
	public void flushModel() throws IOException {
		sheetModel.unfreezePanes();
		// Scroll resets because it is measured from the frozen edge, which moves when the panes go
		// away.
		scrollX = 0;
		scrollY = 0;
		modelChanged();
	}

	/** Widest text of a cell in pixels at the given metrics. */
	public float measureCellWidth(TextPaint p, ScreenMetrics metrics, int row, int col, boolean withPadding) {
		CellRenderer cr = sheetModel.getCellRenderer(row, col, theme, metrics);
		if (cr == null || cr.getText() == null)
			return 0;
		float width = 0;
		for (String line : cr.getText().toString().split("\n")) {
			// The text size is 11 scaled by the given metrics, so the width follows that zoom;
			// padding adds one character width.
			p.setTextSize(metrics.scaleToPixels(11));
			width = Math.max(width, p.measureText(line));
		}
		return width + (withPadding ? defaultCharWidth() : 0);
	}

	/** Fits the anchor column to its widest cell, with a progress dialog while it works. */
	public void showProgressDialog(Context context) {
		ProgressDialog dialog = ProgressDialog.show(context, null, null, true);
		// Posting lets the dialog appear before the fit runs on the UI thread.
		post(new ColumnAutoFitTask(this, this, dialog));
	}

	public void reportError(Throwable e) {
		// String.valueOf turns a null message into "null" instead of throwing.
		listener.onMessage(String.valueOf(e.getMessage()));
	}

	// -------------------------------------------------------------------------
	// ** Find and replace
	// -------------------------------------------------------------------------

	private boolean matches(String text, CellFormatOptions opts) {
		String find = opts.prefix;
		// Missing text or an empty search string never matches.
		if (text == null || find == null || find.length() == 0)
			return false;
		// As the fields stand, ignoreSpaces decides case matching and ignoreCase decides
		// whole-cell matching.
		boolean matchCase = opts.ignoreSpaces;
		boolean wholeCell = opts.ignoreCase;
		if (!matchCase) {
			text = text.toLowerCase();
			find = find.toLowerCase();
		}
		return wholeCell ? text.equals(find) : text.contains(find);
	}

	private String shownText(HSSFCell cell) {
		return cell == null ? null : formatter.formatCellValue(cell);
	}

	/** Finds the next matching cell from (precision, cellType) on; scale is 1 when found. */
	public void findNext(CellFormatOptions opts) {
		HSSFSheet sheet = currentSheet();
		// topIndex -1 means the whole sheet; otherwise topIndex, bottomIndex, leftIndex and
		// rightIndex bound the search.
		boolean ranged = opts.topIndex != -1;
		int lastRow = ranged ? Math.min(opts.bottomIndex, sheet.getLastRowNum()) : sheet.getLastRowNum();
		// scale 0 means not found, and precision and cellType then keep the start position.
		opts.scale = 0;
		for (int r = Math.max(opts.precision, ranged ? opts.topIndex : 0); r <= lastRow; r++) {
			HSSFRow row = sheet.getRow(r);
			if (row == null)
				continue;
			int first = ranged ? opts.leftIndex : 0;
			int last = ranged ? Math.min(opts.rightIndex, row.getLastCellNum() - 1) : row.getLastCellNum() - 1;
			// On the start row the search begins at cellType, the start cell included, so calling
			// again without moving finds the same cell. Other rows begin at the first column.
			for (int c = r == opts.precision ? Math.max(opts.cellType, first) : first; c <= last; c++) {
				if (matches(shownText(row.getCell(c)), opts)) {
					opts.precision = r;
					opts.cellType = c;
					opts.scale = 1;
					return;
				}
			}
		}
	}

	/** Finds the previous matching cell from (precision, cellType) back; scale is 1 when found. */
	public void findPrevious(CellFormatOptions opts) {
		HSSFSheet sheet = currentSheet();
		boolean ranged = opts.topIndex != -1;
		int firstRow = ranged ? opts.topIndex : 0;
		opts.scale = 0;
		// Starts at precision, or at the last row if precision lies past it, and walks up to the
		// first row.
		for (int r = Math.min(opts.precision, sheet.getLastRowNum()); r >= firstRow; r--) {
			HSSFRow row = sheet.getRow(r);
			if (row == null)
				continue;
			int first = ranged ? opts.leftIndex : 0;
			int last = ranged ? Math.min(opts.rightIndex, row.getLastCellNum() - 1) : row.getLastCellNum() - 1;
			// Walks leftward; on the start row it begins at cellType, cut to the row's last cell.
			for (int c = r == opts.precision ? Math.min(opts.cellType, last) : last; c >= first; c--) {
				if (matches(shownText(row.getCell(c)), opts)) {
					opts.precision = r;
					opts.cellType = c;
					opts.scale = 1;
					return;
				}
			}
		}
	}

	private boolean replaceCell(int row, int col, CellFormatOptions opts) throws IOException {
		HSSFCell cell = getCellAt(row, col);
		// Matching uses the shown text; a missing cell has none and never matches.
		if (!matches(shownText(cell), opts))
			return false;
		String text;
		// Whole-cell mode replaces everything with suffix. Otherwise occurrences of prefix are
		// replaced inside the formula text with its "=", or inside the shown text.
		if (opts.ignoreCase)
			text = opts.suffix;
		else
			text = StringReplacer.replaceAll(cell.getCellType() == HSSFCell.CELL_TYPE_FORMULA ? "=" + cell.getCellFormula()
					: shownText(cell), opts.prefix, opts.suffix, opts.ignoreSpaces, null);
		sheetModel.setCellText(row, col, text);
		return true;
	}

	/** Replaces the text of the anchor cell when it matches. */
	public void replaceCurrent(CellFormatOptions opts) throws IOException {
		if (replaceCell(anchorRow(), anchorColumn(), opts))
			modelChanged();
	}

	/** Replaces every match in the sheet or range as one undo step; width gets the count. */
	public void replaceAllWithUndo(CellFormatOptions opts) throws IOException {
		HSSFSheet sheet = currentSheet();
		boolean ranged = opts.topIndex != -1;
		int count = 0;
		sheetModel.beginEdit();
		for (int r = ranged ? opts.topIndex : 0; r <= (ranged ? Math.min(opts.bottomIndex, sheet.getLastRowNum()) : sheet.getLastRowNum()); r++) {
			HSSFRow row = sheet.getRow(r);
			if (row == null)
				continue;
			int last = ranged ? Math.min(opts.rightIndex, row.getLastCellNum() - 1) : row.getLastCellNum() - 1;
			for (int c = ranged ? opts.leftIndex : 0; c <= last; c++)
				if (replaceCell(r, c, opts))
					count++;
		}
		// With no replacements the edit is discarded, so no empty undo step is left.
		if (count > 0)
			sheetModel.endEdit();
		else
			sheetModel.discardEdit();
		opts.width = count;
		modelChanged();
	}

	@Override
	protected void onSizeChanged(int width, int height, int oldw, int oldh) {
		super.onSizeChanged(width, height, oldw, oldh);
		// A new size changes the visible area, so the scroll is clamped again.
		clampScroll();
	}
}
