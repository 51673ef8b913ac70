package com.lanrobex.office.excel.renderer;

import org.apache.poi.hssf.usermodel.HSSFBridge;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.Layout.Alignment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TextAppearanceSpan;
import android.text.style.UnderlineSpan;

import com.lanrobex.office.excel.storage.ScreenMetrics;
import com.lanrobex.office.excel.view.TableView;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFStyleGetter;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;

/**
 * 
 * Renderer that draws the formatted text of a cell on top of what its superclass draws.
 * 
 */
public class TextCellRenderer extends CellBorder {

	Spannable text;
	TextPaint paint;
	Layout layout = null;
	int layoutWidth = 0;

	@Override
	public void drawCell(Canvas canvas, Paint paint, Rect coordinates, TableView t) {

		// Borders and background are drawn before the text so the text ends up on top.
		super.drawCell(canvas, paint, coordinates, t);

		// A merged region is drawn only from its anchor cell
		if (this.mergeRange != null) {
			// Merged cells other than the anchor draw nothing; the anchor cell draws text across
			// the whole merged rectangle.
			if (cell != null) {
				int row = cell.getRowIndex();
				int col = cell.getColumnIndex();
				if (row == mergeRange.getFirstRow() && col == mergeRange.getFirstColumn() && t != null) {
					drawMergedRegion(canvas, paint, coordinates, t);
				}
			}
			// Returns here so a merged cell never lays out text within its own single cell.
			return;
		}

		// The layout is cached and rebuilt only when the cell width changes, for example after a
		// column resize or zoom.
		if (layout == null) {
			updateLayout(coordinates);
		}
		else {
			if (layoutWidth != coordinates.width()) {
				layout = null;
				updateLayout(coordinates);
			}
		}

		// Saved because ALIGN_FILL in drawText narrows the clip, which has to be restored
		// afterwards.
		Rect oldClip = canvas.getClipBounds();
		boolean clipChanged = drawText(coordinates, canvas, false);
		if (clipChanged) {
			canvas.clipRect(oldClip, Region.Op.REPLACE);
		}
	}

	@Override
	public CharSequence getText() {
		return text;
	}

	public void setRichText(HSSFRichTextString hssfRichTextString, HSSFWorkbook book, ScreenMetrics metrics) {
		// Replaces the text and drops the cached layout so it is rebuilt for the new text.
		text = buildRichSpannable(hssfRichTextString, book, metrics);
		layout = null;
	}

	/**
	 * Convert a string into a spannable
	 * 
	 * @param string
	 * @param book
	 * @param metrics
	 */
	public void setText(String string, HSSFWorkbook book, ScreenMetrics metrics) {
		text = buildSpannable(string, book, metrics);
	}

	/**
	 * Given a string, build the spannable including any CellStyle parameters
	 * 
	 * @param string
	 *            input string
	 * @param book
	 *            the workbook
	 * @return spannable
	 */
	private Spannable buildSpannable(String string, HSSFWorkbook book, ScreenMetrics metrics) {

		SpannableStringBuilder b = new SpannableStringBuilder(string);
		if (cellStyle == null) {
			// With no cell style the whole text is plain black.
			b.setSpan(new ForegroundColorSpan(Color.BLACK), 0, b.length(), 0);
		}
		else {
			HSSFFont font = HSSFStyleGetter.getFont(cellStyle, book);
			// The cell style's font covers the whole text first; formatting runs may override
			// parts of it later.
			applyFontSpans(b, 0, b.length(), font, metrics);
		}
		return b;
	}

	private Spannable buildRichSpannable(HSSFRichTextString string, HSSFWorkbook book, ScreenMetrics metrics) {

		// The style font covers the whole string first, and each run then overrides its own range
		// with a later span.
		SpannableStringBuilder b = new SpannableStringBuilder(string.getString());
		if (cellStyle == null) {
			b.setSpan(new ForegroundColorSpan(Color.BLACK), 0, b.length(), 0);
		}
		else {
			HSSFFont font = HSSFStyleGetter.getFont(cellStyle, book);
			applyFontSpans(b, 0, b.length(), font, metrics);
		}
		int runs = string.numFormattingRuns();
		for (int i = 0; i < runs; i++) {
			HSSFFont font = book.getFontAt(string.getFontOfFormattingRun(i));

			// Each run ends where the next begins; the last run goes to the end of the text.
			// Example: run starts 0 and 5 on a 9-character text give ranges 0-5 and 5-9.
			applyFontSpans(b, string.getIndexOfFormattingRun(i), i >= runs - 1 ? b.length() : string.getIndexOfFormattingRun(i + 1), font,
					metrics);
		}
		return b;
	}

	private void drawMergedRegion(Canvas canvas, Paint paint, Rect coordinates, TableView t) {

		// we have to recreate coordinates rectangle:
		Rect mergedCoordinates = new Rect();

		// Screen rectangle of the whole merged region, from the anchor's top-left to the far edge
		// of its last row and column.
		mergedCoordinates.left = t.columnScreenX(mergeRange.getFirstColumn());
		mergedCoordinates.top = t.rowScreenY(mergeRange.getFirstRow());
		mergedCoordinates.right = t.columnScreenX(mergeRange.getLastColumn()) + t.columnWidth(mergeRange.getLastColumn());
		mergedCoordinates.bottom = t.rowScreenY(mergeRange.getLastRow()) + t.rowHeight(mergeRange.getLastRow());

		// The layout width follows the merged width, not the anchor cell's own width.
		if (layout == null) {
			updateLayout(mergedCoordinates);
		}
		else {
			if (layoutWidth != mergedCoordinates.width()) {
				layout = null;
				updateLayout(mergedCoordinates);
			}
		}

		Rect oldClip = canvas.getClipBounds();

		// a merged region may lie partly in the frozen and partly in the scrolling part of the screen;
		// each part is clipped and drawn separately

		// if the screen is not frozen, the whole merged region is drawn at once
		boolean whole = !t.isFrozen();
		// Frozen counts are in cells; the screen edges of the panes are worked out below.
		int lockedColumns = t.frozenColumnCount();
		int lockedRows = t.frozenRowCount();

		// if it is fully locked we may draw it directly
		whole |= mergeRange.getLastColumn() < lockedColumns && mergeRange.getLastRow() < lockedRows;

		if (!whole) {
			// screen position of the frozen pane edges

			int topY = 0;
			int leftX = 0;
			if (lockedColumns > 0) {
				// The right edge of the last frozen column is the vertical divider between panes.
				leftX = t.columnScreenX(lockedColumns - 1) + t.columnWidth(lockedColumns - 1);
			}
			if (lockedRows > 0) {
				topY = t.rowScreenY(lockedRows - 1) + t.rowHeight(lockedRows - 1);
			}

			Rect roi = new Rect();
			Rect mergedCopy = new Rect();

			// The region starts in the top-left frozen corner and may reach into all four panes,
			// each clipped and drawn on its own.
			if (lockedColumns > mergeRange.getFirstColumn() && lockedRows > mergeRange.getFirstRow()) {
				// region starts in both frozen columns and frozen rows

				// left top : locked / locked
				roi.left = mergedCoordinates.left;
				roi.top = mergedCoordinates.top;
				roi.right = leftX;
				roi.bottom = topY;
				canvas.clipRect(roi, Region.Op.REPLACE);
				drawText(mergedCoordinates, canvas, true);

				// left bottom : scrolling / locked
				if (topY < mergedCoordinates.bottom) {
					roi.left = mergedCoordinates.left;
					roi.top = topY;
					roi.right = leftX;
					roi.bottom = mergedCoordinates.bottom;

					mergedCopy.set(mergedCoordinates);
					// In a scrolling pane the text is drawn shifted by the scroll offset while the
					// clip stays at the pane bounds.
					mergedCopy.top -= t.freezeY();
					canvas.clipRect(roi, Region.Op.REPLACE);
					drawText(mergedCopy, canvas, true);
				}

				// right top : locked / scrolling
				if (leftX < mergedCoordinates.right) {
					roi.left = leftX;
					roi.top = mergedCoordinates.top;
					roi.right = mergedCoordinates.right;
					roi.bottom = topY;

					mergedCopy.set(mergedCoordinates);
					mergedCopy.left -= t.freezeX();
					canvas.clipRect(roi, Region.Op.REPLACE);
					drawText(mergedCopy, canvas, true);
				}

				// right bottom : scrolling / scrolling
				roi.left = leftX;
				roi.top = topY;
				roi.right = mergedCoordinates.right;
				roi.bottom = mergedCoordinates.bottom;

				// Draws only if the region really reaches past both dividers.
				if (roi.left < roi.right && roi.bottom > roi.top) {
					mergedCopy.set(mergedCoordinates);
					mergedCopy.left -= t.freezeX();
					mergedCopy.top -= t.freezeY();
					canvas.clipRect(roi, Region.Op.REPLACE);
					drawText(mergedCopy, canvas, true);
				}

				// Every branch restores the previous clip, because Region.Op.REPLACE discards it.
				canvas.clipRect(oldClip, Region.Op.REPLACE);
			} // end of the junction section
			else if (lockedColumns > mergeRange.getFirstColumn() && lockedRows <= mergeRange.getFirstRow()) {
				// region starts in frozen columns only

				if (leftX >= mergedCoordinates.right) {
					// region lies entirely in the frozen columns
					roi.left = mergedCoordinates.left;
					roi.top = mergedCoordinates.top;
					roi.right = leftX;
					roi.bottom = mergedCoordinates.bottom;
					if (mergedCoordinates.top < topY) {
						// keep below the frozen rows
						roi.top = topY;
					}

					canvas.clipRect(roi, Region.Op.REPLACE);
					drawText(mergedCoordinates, canvas, true);
				}
				else {
					// region crosses the frozen column divider: draw the frozen part
					roi.left = mergedCoordinates.left;
					roi.top = mergedCoordinates.top;
					roi.right = leftX;
					roi.bottom = mergedCoordinates.bottom;
					if (mergedCoordinates.top < topY) {
						// keep below the frozen rows
						roi.top = topY;
					}

					canvas.clipRect(roi, Region.Op.REPLACE);
					drawText(mergedCoordinates, canvas, true);

					// then the horizontally scrolling part
					roi.left = leftX;
					roi.top = mergedCoordinates.top;
					roi.right = mergedCoordinates.right;
					roi.bottom = mergedCoordinates.bottom;
					if (mergedCoordinates.top < topY) {
						// keep below the frozen rows
						roi.top = topY;
					}

					mergedCopy.set(mergedCoordinates);
					mergedCopy.left -= t.freezeX();
					canvas.clipRect(roi, Region.Op.REPLACE);
					drawText(mergedCopy, canvas, true);
				}

				canvas.clipRect(oldClip, Region.Op.REPLACE);
			} // end of horizontal
			else if (lockedRows > mergeRange.getFirstRow() && lockedColumns <= mergeRange.getLastColumn()) {
				// region starts in frozen rows
				if (topY >= mergedCoordinates.bottom) {
					roi.left = mergedCoordinates.left;
					roi.top = mergedCoordinates.top;
					roi.right = mergedCoordinates.right;
					roi.bottom = mergedCoordinates.bottom;
					if (mergedCoordinates.left < leftX) {
						// keep right of the frozen columns
						roi.left = leftX;
					}
					// the original rectangle can be used
					canvas.clipRect(roi, Region.Op.REPLACE);

					drawText(mergedCoordinates, canvas, true);

					canvas.clipRect(oldClip, Region.Op.REPLACE);
				}
				else {
					roi.left = mergedCoordinates.left;
					roi.top = mergedCoordinates.top;
					roi.right = mergedCoordinates.right;
					roi.bottom = topY;
					if (mergedCoordinates.left < leftX) {
						roi.left = leftX;
					}

					canvas.clipRect(roi, Region.Op.REPLACE);
					drawText(mergedCoordinates, canvas, true);

					roi.left = mergedCoordinates.left;
					roi.top = topY;
					roi.right = mergedCoordinates.right;
					roi.bottom = mergedCoordinates.bottom;
					if (mergedCoordinates.left < leftX) {
						roi.left = leftX;
					}
					mergedCopy.set(mergedCoordinates);
					mergedCopy.top -= t.freezeY();

					canvas.clipRect(roi, Region.Op.REPLACE);
					drawText(mergedCopy, canvas, true);
				}
				canvas.clipRect(oldClip, Region.Op.REPLACE);
			} // end of vertical
			else {
				// region lies in the scrolling area only: clip away the frozen panes
				roi.left = mergedCoordinates.left;
				roi.top = mergedCoordinates.top;
				roi.right = mergedCoordinates.right;
				roi.bottom = mergedCoordinates.bottom;
				if (mergedCoordinates.left < leftX) {
					// keep right of the frozen columns
					roi.left = leftX;
				}
				if (mergedCoordinates.top < topY) {
					// keep below the frozen rows
					roi.top = topY;
				}
				// An empty clip area means the visible part is hidden under the frozen panes.
				if (roi.bottom > roi.top && roi.right > roi.left) {
					canvas.clipRect(roi, Region.Op.REPLACE);
					drawText(mergedCoordinates, canvas, true);
					canvas.clipRect(oldClip, Region.Op.REPLACE);
				}
				else {
					// nothing visible to draw
					canvas.clipRect(oldClip, Region.Op.REPLACE);
				}
			} // end of non horizontal ot vertical
		}
		else {
			// here = fully locked or not frozen
			canvas.clipRect(mergedCoordinates, Region.Op.REPLACE);
			// drawText only returns true here because clipChanged is passed in as true.
			if (drawText(mergedCoordinates, canvas, true)) {
				canvas.clipRect(oldClip, Region.Op.REPLACE);
			}
		}
	}

	/**
	 * Draws the layout aligned inside the given rectangle by translating the canvas.
	 * 
	 * @param coordinates
	 * @param canvas
	 * @param clipChanged
	 *            whether the clip has already been changed
	 * @return true if the clip was changed
	 */
	private boolean drawText(Rect coordinates, Canvas canvas, boolean clipChanged) {

		// The cell style's alignment wins; GENERAL is resolved by cell type below, following
		// spreadsheet defaults: booleans centered, numbers and formulas right, everything else
		// left.
		short al = HSSFCellStyle.ALIGN_GENERAL;
		int left = coordinates.left;
		int top = coordinates.top;
		// alignment
		if (cellStyle != null) {
			al = HSSFStyleGetter.getAlignment(cellStyle);
		}

		if (al == HSSFCellStyle.ALIGN_GENERAL) {
			// cell must not be null when the alignment is GENERAL.
			switch (cell.getCellType()) {
			case HSSFCell.CELL_TYPE_BOOLEAN:
				al = HSSFCellStyle.ALIGN_CENTER;
				break;

			case HSSFCell.CELL_TYPE_FORMULA:
			case HSSFCell.CELL_TYPE_NUMERIC:
				al = HSSFCellStyle.ALIGN_RIGHT;
				break;

			case HSSFCell.CELL_TYPE_BLANK:
			case HSSFCell.CELL_TYPE_STRING:
			case HSSFCell.CELL_TYPE_ERROR:
			default:
				al = HSSFCellStyle.ALIGN_LEFT;
				break;
			}
		}

		// indentation
		int indent = HSSFStyleGetter.getIndention(cellStyle);
		int indentpix = 0;
		if (indent > 0) {
			// convert indentation in characters into pixels using the average character width
			if (layout.getText().length() <= 0) {
				indentpix = 0;
			}
			else {
				// Indent in pixels is the indent count times the average character width. Example:
				// a 100px layout of 20 characters at indent 2 gives 2 * 5 = 10px.
				indentpix = indent * (layout.getWidth() / layout.getText().length());
			}
		}

		switch (al) {
		case HSSFCellStyle.ALIGN_CENTER:
		case HSSFCellStyle.ALIGN_CENTER_SELECTION:
			// Half of the spare width; if the text is wider than the cell this goes negative and
			// the text starts left of the cell.
			left = coordinates.left + ((coordinates.width() - layout.getWidth()) >> 1);
			break;
		case HSSFCellStyle.ALIGN_LEFT:
			left = coordinates.left + indentpix;
			break;
		case HSSFCellStyle.ALIGN_RIGHT:
			left = coordinates.right - layout.getWidth() - indentpix;
			break;
		case HSSFCellStyle.ALIGN_FILL:
			// Clips to the cell without restoring; clipChanged tells the caller it has to restore
			// the old clip.
			canvas.clipRect(coordinates);
			clipChanged = true;
			break;

		// justified and other alignments keep the left position
		case HSSFCellStyle.ALIGN_JUSTIFY:
		default:
			break;
		}

		// vertical - bottom = 2, center = 1 top = 0
		short vertical = HSSFStyleGetter.getVerticalAlignment(cellStyle);

		int textHeight = layout.getHeight();

		// Bottom alignment is the default for any value not handled in the switch below.
		top = coordinates.bottom - textHeight;

		switch (vertical) {
		case HSSFCellStyle.VERTICAL_TOP:
			top = coordinates.top;
			break;
		case HSSFCellStyle.VERTICAL_CENTER:
			top = coordinates.top + ((coordinates.height() - textHeight) >> 1);
			if (top < coordinates.top) {
				// shouldnt!
				top = coordinates.top;
			}
			break;
		}

		// StaticLayout draws at the origin, so the canvas is moved to the text position and then
		// moved back exactly.
		canvas.translate(left, top);
		layout.draw(canvas);
		canvas.translate(-left, -top);
		return clipChanged;
	}

	/**
	 * Returns true when style calls for wrapping (or merging, which means wrapping as well.
	 * 
	 * @return true if wrapping.
	 */
	private final boolean needsWrapLayout() {
		short horizontal = HSSFStyleGetter.getAlignment(cellStyle);
		// Alignment codes 5 and 7 are treated like wrap-text and make the layout width follow the
		// cell.
		return horizontal == 5 || horizontal == 7 || HSSFStyleGetter.getWrapText(cellStyle);
	}

	/**
	 * Updates the layout field with correct layout for this object.
	 * 
	 * @param coordinates
	 */
	private final void updateLayout(Rect coordinates) {

		// alignment
		short alignment = HSSFCellStyle.ALIGN_LEFT;

		// Recorded so drawCell can tell when the cached layout no longer fits the width.
		layoutWidth = coordinates.width();

		paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLACK);

		// Unwrapped text keeps its natural width and may spill past the cell; only wrapping styles
		// are limited to the cell width.
		int textWidth = (int) Math.ceil(Layout.getDesiredWidth(text, paint));

		if (needsWrapLayout()) {
			textWidth = Math.min(coordinates.width(), textWidth);
		}

		Alignment layoutAlignment = Alignment.ALIGN_NORMAL;
		alignment = HSSFStyleGetter.getAlignment(cellStyle);
		if (alignment == HSSFCellStyle.ALIGN_GENERAL) {
			switch (cell.getCellType()) {
			case HSSFCell.CELL_TYPE_BOOLEAN:
				alignment = HSSFCellStyle.ALIGN_CENTER;
				break;

			case HSSFCell.CELL_TYPE_FORMULA:
			case HSSFCell.CELL_TYPE_NUMERIC:
				alignment = HSSFCellStyle.ALIGN_RIGHT;
				break;

			case HSSFCell.CELL_TYPE_BLANK:
			case HSSFCell.CELL_TYPE_STRING:
			case HSSFCell.CELL_TYPE_ERROR:
			default:
				alignment = HSSFCellStyle.ALIGN_LEFT;
				break;
			}
		}

		switch (alignment) {
		case HSSFCellStyle.ALIGN_CENTER:
		case HSSFCellStyle.ALIGN_CENTER_SELECTION:
			layoutAlignment = Alignment.ALIGN_CENTER;
			break;
		case HSSFCellStyle.ALIGN_RIGHT:
			layoutAlignment = Alignment.ALIGN_OPPOSITE;
			break;
		}

		// guard against a negative width
		if (textWidth < 0) {
			textWidth = 0;
		}
		// Line spacing multiplier 1, no extra spacing and no font padding.
		layout = new StaticLayout(text, paint, textWidth, layoutAlignment, 1, 0, false);
	}

	/**
	 * Applies spans into the spannable builder
	 * 
	 * @param b
	 * @param start
	 * @param end
	 * @param font
	 * @param metrics
	 */
	private final void applyFontSpans(SpannableStringBuilder b, int start, int end, HSSFFont font, ScreenMetrics metrics) {
		int style = 0;
		if (font.getItalic()) {
			style |= Typeface.ITALIC;
		}
		// A weight of 700 or more counts as bold.
		if (font.getBoldweight() >= 700) {
			style |= Typeface.BOLD;
		}

		// Font height in points is converted to pixels by metrics, so text size follows the screen
		// scale.
		TextAppearanceSpan span = new TextAppearanceSpan(font.getFontName(), style, metrics.scaleToPixels(font.getFontHeightInPoints()), null,
				null);
		b.setSpan(span, start, end, 0);
		// The font's color index is resolved through the palette; palette comes from the
		// superclass.
		b.setSpan(new ForegroundColorSpan(HSSFBridge.ColorToInt(palette.getColor(font.getColor()))), start, end, 0);
		if (font.getUnderline() != HSSFFont.U_NONE) {
			b.setSpan(new UnderlineSpan(), start, end, 0);
		}
		if (font.getStrikeout()) {
			b.setSpan(new StrikethroughSpan(), start, end, 0);
		}
		// Subscript and superscript cannot both apply; subscript is checked first.
		if (font.getTypeOffset() == HSSFFont.SS_SUB) {
			b.setSpan(new SubscriptSpan(), start, end, 0);
		}
		else if (font.getTypeOffset() == HSSFFont.SS_SUPER) {
			b.setSpan(new SuperscriptSpan(), start, end, 0);
		}
	}
}
