/*
 * Paints a word-processing document's laid-out boxes onto a RenderCanvas and answers cursor hit
 * tests against the same layout. layoutLines asks the LayoutChangeTracker for the path of box
 * iterators that leads to a start offset. It then walks tables, cells and leaf lines depth-first,
 * handing every box to a LayoutSink; the static bridge methods take a renderer and forward to
 * private painters for backgrounds, text runs, selections and cell frames. findCursor,
 * locateCursor and updateCurrentTable run under the tracker's lock and measure a single line with
 * the same chunking rules the painter uses. The span cursor, paragraph cursor, tab scanner, cached
 * font, scratch rectangle and scroll offsets are shared mutable fields, so calls on one instance
 * must not overlap, and every method re-seeks those cursors before reading them.
 */
package com.lanrobex.office.word.changes;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;

import com.lanrobex.office.ResourceStrings;
import com.lanrobex.office.text.symbols.SpecialChars;
import com.lanrobex.office.util.ArgbHolder;
import com.lanrobex.office.util.BooleanHolder;
import com.lanrobex.office.util.FloatHolder;
import com.lanrobex.office.util.IntHolder;
import com.lanrobex.office.word.ImageSize;
import com.lanrobex.office.word.documentModel.Document;
import com.lanrobex.office.word.documentModel.Document2;
import com.lanrobex.office.word.documentModel.PictureData;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.documentModel.properties.ListLabelStyle;
import com.lanrobex.office.word.documentModel.properties.ParagraphState;
import com.lanrobex.office.word.documentModel.properties.PropertyScope;
import com.lanrobex.office.word.documentModel.properties.SpanPropertyResolver;
import com.lanrobex.office.word.documentModel.properties.StyleBase;
import com.lanrobex.office.word.numbering.NumberingResolver;
import com.lanrobex.office.word.render.DocumentEditorView;
import com.lanrobex.office.word.render.canvas.RenderCanvas;
import com.lanrobex.office.word.render.geometry.IntRect;
import com.lanrobex.office.word.layout.Box2;
import com.lanrobex.office.word.layout.BoxIterator;
import com.lanrobex.office.word.layout.BoxListIterator;
import com.lanrobex.office.word.layout.LayoutException;
import com.lanrobex.office.word.layout.LeafBox;
import com.lanrobex.office.word.layout.Line;
import com.lanrobex.office.word.layout.ListItemInfo;
import com.lanrobex.office.word.layout.TableCellBox;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * One renderer holds scratch buffers and cursors that every painting and hit-testing path reuses,
 * which keeps per-line allocation low. It also means the methods leave the span and paragraph
 * cursors wherever they last sought.
 */
public class TextLayoutRenderer {

	/**
	 * Starting capacity of the two reusable arrays; a request for more elements gets a fresh array
	 * for that call only.
	 */
	private static final int BUFFER_SIZE = 256;
	protected static final int WHITE = -1;
	protected static final int BLACK = -16777216;
	/**
	 * Used as the fill passed to setFillColor for backgrounds. In the shading and highlight
	 * painters the same value -1 marks "no colour" and skips the fill.
	 */
	protected static final int DEFAULT_COLOR = -1;
	protected static final String PARAGRAPH_MARK = "\u00b6";
	protected static final int SELECTION_COLOR = 0x50007DE7;
	protected static final String SPACE_TEXT = " ";
	protected static final String ARROW_RIGHT = "\u2192";
	protected static final String ARROW_LEFT = "\u2190";

	/**
	 * Stroke width for cell borders; border lines are shifted by half of it so the stroke is
	 * centred on the cell edge.
	 */
	private static float LINE_WIDTH = 1.0f;

	/**
	 * These four colours replace fills and text colours when displayMode is 1 or 2; mode 0 uses
	 * the document's own colours.
	 */
	private static final int DARK_GRAY_BACKGROUND = Color.rgb(48, 48, 48);
	private static final int GRAY_TEXT = Color.rgb(106, 106, 106);
	private static final int LIGHT_GREEN_BACKGROUND = Color.rgb(198, 239, 205);
	private static final int DARK_GREEN_TEXT = Color.rgb(18, 81, 26);

	/**
	 * Set to the negated horizontal origin by drawRange, measureRange, measureFrom and
	 * updateCurrentTable, and to 0 by the cursor queries. It enters every tab-stop position so
	 * tabs resolve against the unscrolled line.
	 */
	private int horizontalOffset;
	/**
	 * End offset of the most recent layoutLines walk; drawCaret only fills when this reached the
	 * document length.
	 */
	private int layoutEnd;
	/**
	 * Identity key for the cached ascent and descent, so a line's largest font is measured once
	 * while its spans are shaded.
	 */
	private LeafBox lastLine;
	private float ascent;
	private float descent;
	/**
	 * 0 is the normal palette, 1 and 2 switch to the fixed colours above; see setFillColor and
	 * setTextColorForMode.
	 */
	private int displayMode = 0;

	private int[] intBuffer = new int[BUFFER_SIZE];

	private float[] floatBuffer = new float[BUFFER_SIZE];

	private TabScanner tabScanner = new TabScanner();

	/**
	 * Paragraph-properties cursor shared by every method; seekParagraph moves it, and readers
	 * assume it sits on the paragraph of the line being handled.
	 */
	private ParagraphState paragraphStyle = new ParagraphState(false);

	/**
	 * Span-properties cursor shared by painting, measuring and hit testing. Its position after a
	 * call is whatever span was sought last, so each loop seeks before reading.
	 */
	private SpanPropertyResolver textIterator = new SpanPropertyResolver();

	/**
	 * Last text style pushed into the canvas paint by syncFont. It is set to null whenever
	 * something else, such as a list-label style, changes the paint, which forces the next
	 * syncFont to reapply.
	 */
	StyleBase currentFont = null;

	/**
	 * Per-box horizontal scroll values keyed by box, read by getScroll and the table-scroll
	 * helpers and written by setScroll.
	 */
	private IndexCache indexCache = new IndexCache();
	/**
	 * Outermost table under the last hit point, set by findCursor and updateCurrentTable;
	 * getScrollOffset and the current-scroll accessors work on it.
	 */
	private Box2 currentRun = null;
	/**
	 * Horizontal scroll of the outermost table on the current path; it is subtracted from x before
	 * boxes are reported to sinks and enters tab positions.
	 */
	private int leadingIndent = 0;
	/**
	 * Clip stack for cell frames: drawPictureFrame and drawFloatPicture push cell bounds, popTo
	 * removes them, and its extent becomes the canvas clip for a walk.
	 */
	RegionTracker rangeTracker = new RegionTracker();
	private HighlightTracker highlightTracker = new HighlightTracker();
	/**
	 * Clip in force when drawTextRuns started; it is restored after each line so the per-line
	 * intersection does not accumulate.
	 */
	private IntRect savedPaintState = new IntRect();
	/**
	 * Out flag from requestBitmap; when false, the picture is drawn as a placeholder frame.
	 */
	private BooleanHolder fitResult = new BooleanHolder();
	protected RenderCanvas canvas;
	protected DocumentEditorView layout;
	protected LayoutChangeTracker lineManager;
	protected Document document;
	protected Document2 documentModel;
	/**
	 * Single rectangle reused by the fill painters; its contents are valid only until the next
	 * painter takes it.
	 */
	private IntRect scratchRect;
	private BackgroundSink drawVisitor;
	private ForegroundSink measureVisitor;

	private boolean formattingMarksShown;

	/**
	 * Listener handed to the image cache with each bitmap request.
	 */
	ImageLoadListener glyphSource;

	public TextLayoutRenderer(DocumentEditorView layout, RenderCanvas canvas,
			LayoutChangeTracker lineManager, Document doc, Document2 documentModel) {
		// Only layout, canvas and documentModel are checked here; lineManager and doc may arrive
		// as null and fail later where they are used.
		if (layout == null || canvas == null || documentModel == null) {
			throw new AssertionError();
		}
		this.canvas = canvas;
		this.layout = layout;
		this.lineManager = lineManager;
		document = doc;
		this.documentModel = documentModel;
		this.scratchRect = new IntRect();
		this.drawVisitor = new BackgroundSink(this);
		this.measureVisitor = new ForegroundSink(this);
		this.formattingMarksShown = false;
		this.glyphSource = new ImageLoadListener(this, layout);
	}

	// caches the ascent/descent of the largest font used on the line
	private void updateLineMetrics(LeafBox line, int start) {
		// Recomputation happens only when the line box differs by identity from the cached one, so
		// shading several runs of one line costs a single scan.
		if (lastLine != line) {
			// The span cursor is moved during the scan and put back to this start afterwards,
			// because the caller is in the middle of walking spans.
			int savedStart = textIterator.getSpanStart();
			int end = start + line.getLength();
			int largestSize = -1;
			int offset = start;
			do {
				textIterator.seek(documentModel, document, offset);
				// Span ends are inclusive, so a span ending at 14 seen from offset 10 is 5
				// characters long, and the next seek lands on 15.
				int spanLength = textIterator.getSpanEnd() - offset + 1;
				// Picture spans are ignored. With fonts of 10, 14 and 12 the second span's offset
				// is kept; if every span is a picture, the line's own start offset is used.
				if (!textIterator.isPicture()) {
					int fontSize = textIterator.getFontSize();
					if (fontSize > largestSize) {
						start = offset;
						largestSize = fontSize;
					}
				}
				offset += spanLength;
			} while (offset < end);
			// The largest font is applied only to read its top and bottom; the saved span is then
			// reapplied so the paint matches the caller's position again.
			textIterator.seek(documentModel, document, start);
			textIterator.applyTo(canvas);
			this.ascent = canvas.getTextPaint().getTop();
			this.descent = canvas.getTextPaint().getBottom();
			textIterator.seek(documentModel, document, savedStart);
			textIterator.applyTo(canvas);
			lastLine = line;
		}
	}

	/**
	 * Static bridge so code outside the class can invoke the background painter on a given
	 * renderer.
	 */
	static void renderItem(TextLayoutRenderer renderer, Box2 parent, BoxIterator it, int x,
			int y, int offset, int start, int end) {
		renderer.renderItem(parent, it, x, y, offset, start, end);
	}

	/**
	 * Fills backgrounds for one box: leaf lines, tables nested in cells, and cells. Other box
	 * types and a null iterator draw nothing.
	 */
	private void renderItem(Box2 parent, BoxIterator it, int x, int y, int offset, int start,
			int end) {
		if (it != null) {
			Box2 box = it.currentBox();
			switch (box.getType()) {
			case Box2.TYPE_LEAF:
				addRunBox(parent, (LeafBox) box, x, y, offset, start, end);
				break;
			case Box2.TYPE_TABLE:
				addFloatBox(parent, (Line) box, it, x, y, offset, start, end);
				break;
			case Box2.TYPE_CELL:
				addPictureBox((Line) parent, (TableCellBox) box, (BoxListIterator) it, x, y, offset,
						start, end);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Despite the name, this fills the strip of the visible rectangle from y down to its bottom,
	 * and only when the last walk reached the document's end, clearing space below the final line.
	 */
	final void drawCaret(int y) {
		if (document.length() == layoutEnd) {
			int bottom = layout.getVisibleRect().top + layout.getVisibleRect().height();
			if (bottom > y) {
				IntRect bounds = getScratchRect();
				bounds.top = y;
				bounds.bottom = bottom;
				bounds.left = layout.getVisibleRect().left;
				bounds.right = layout.getVisibleRect().right;
				setFillColor(DEFAULT_COLOR);
				canvas.fillRect(bounds);
			}
		}
	}

	/**
	 * Same walk as drawRange, but with the foreground sink. The clip is narrowed to the range
	 * tracker's extent for the walk and reset to the visible rectangle afterwards.
	 */
	public void measureRange(int x, int y, int start, int height, int end) {
		rangeTracker.reset();
		rangeTracker.setClip(layout.getVisibleRect());
		canvas.setClip(rangeTracker.extent);
		horizontalOffset = -x;
		layoutLines(x, y, start, height, end, measureVisitor);
		canvas.setClip(layout.getVisibleRect());
	}

	private void resetParagraphState() {
		paragraphStyle.reset();
	}

	/**
	 * Fills a leaf line's background across its container. The width is the parent's width, the
	 * cell interior, or the whole visible width at top level; lines lying fully outside the
	 * visible rectangle horizontally are skipped.
	 */
	private void addRunBox(Box2 parent, LeafBox line, int x, int y, int offset, int start, int end) {
		if (x <= layout.getVisibleRect().right && line.getWidth() + x >= layout.getVisibleRect().left) {
			IntRect bounds = getScratchRect();
			bounds.top = y;
			bounds.bottom = line.getHeight() + y;
			bounds.left = x;
			if (parent != null) {
				// Inside a cell, the fill is widened left by the margin minus one pixel
				// and stops short of the right padding. The text background then covers the cell
				// interior without painting over the border line.
				if (parent.getType() != Box2.TYPE_CELL) {
					bounds.right = parent.getWidth() + x;
				} else {
					// For example, a left margin of 5 moves the left edge 4 pixels left, and the
					// right edge is then the widened left plus the cell width minus the left
					// padding, rounded.
					bounds.left -= ((TableCellBox) parent).getLeftMargin() - 1;
					bounds.right = (int) (0.5 + (bounds.left + parent.getWidth())
							- ((TableCellBox) parent).getLeftPadding());
				}
			} else {
				bounds.right = layout.getVisibleRect().width() + x;
			}
			setFillColor(DEFAULT_COLOR);
			canvas.fillRect(bounds);
		}
	}

	private void addFloatBox(Box2 parent, Line table, BoxIterator it, int x, int y, int offset,
			int start, int end) {
		// The table is filled only if it lies in a cell and ends at or before end, reaches at
		// least start, and either begins after start or lies wholly within the range, and only if
		// it overlaps the visible rectangle horizontally.
		if (parent != null && parent.getType() == Box2.TYPE_CELL && offset <= end && table.getLength() + offset >= start
				&& (offset > start || table.getLength() + offset <= end) && table.getLength() + offset <= end
				&& x <= layout.getVisibleRect().right && table.getWidth() + x >= layout.getVisibleRect().left) {
			IntRect bounds = getScratchRect();
			bounds.top = y;
			bounds.left = x;
			bounds.left -= ((TableCellBox) parent).getLeftMargin() - 1;
			bounds.right = (int) (0.5 + (bounds.left + parent.getWidth())
					- ((TableCellBox) parent).getLeftPadding());
			bounds.bottom = table.getHeight() + y;
			setFillColor(DEFAULT_COLOR);
			canvas.fillRect(bounds);
		}
	}

	/**
	 * Fills a cell's background for the rows it covers when the cell overlaps the offset range and
	 * is horizontally visible.
	 */
	private void addPictureBox(Line table, TableCellBox cell, BoxListIterator it, int x, int y,
			int offset, int start, int end) {
		if (offset <= end && cell.getLength() + offset >= start
				&& (offset > start || cell.getLength() + offset <= end)
				&& x <= layout.getVisibleRect().right && cell.getWidth() + x >= layout.getVisibleRect().left
				&& x <= layout.getVisibleRect().right && cell.getWidth() + x >= layout.getVisibleRect().left) {
			IntRect bounds = getScratchRect();
			bounds.top = y;
			bounds.left = x;
			int firstRow;
			int lastRow;
			// A merged cell is measured from its first cell to its end cell, so a cell merged
			// across rows 2 to 4 gets the sum of three row heights; an unmerged cell gets one row.
			if (cell.hasOffsets()) {
				int firstCell = cell.getStartOffset();
				firstRow = table.rowOfCell(firstCell);
				cell = table.getCell(firstCell);
				lastRow = table.rowOfCell(cell.getEndOffset());
			} else {
				lastRow = table.rowOfCell(it.nextIndex());
				firstRow = lastRow;
			}
			bounds.bottom = y;
			for (; firstRow <= lastRow; firstRow++) {
				bounds.bottom += table.getRowHeight(firstRow);
			}
			// The width comes from the first cell of a merge, because cell was replaced above.
			bounds.right = cell.getWidth() + x;
			setFillColor(DEFAULT_COLOR);
			canvas.fillRect(bounds);
		}
	}

	/**
	 * Fills two strips of a cell: the area from the cell's content bottom (height minus bottom
	 * border) down to its row bottom, and the right-margin strip along its full height.
	 * layoutFramesInLine uses it when frames are not drawn.
	 */
	private void addWrappedPictures(Line table, BoxListIterator it, int x, int y) {
		if (it != null && table != null && it.hasNext()) {
			TableCellBox cell = (TableCellBox) it.currentBox();
			if (x <= layout.getVisibleRect().right && cell.getWidth() + x >= layout.getVisibleRect().left) {
				IntRect bounds = getScratchRect();
				bounds.top = y;
				bounds.left = x;
				int firstRow;
				int lastRow;
				if (cell.hasOffsets()) {
					int firstCell = cell.getStartOffset();
					firstRow = table.rowOfCell(firstCell);
					cell = table.getCell(firstCell);
					lastRow = table.rowOfCell(cell.getEndOffset());
				} else {
					firstRow = table.rowOfCell(it.nextIndex());
					lastRow = firstRow;
				}
				bounds.bottom = y;
				for (; firstRow <= lastRow; firstRow++) {
					bounds.bottom += table.getRowHeight(firstRow);
				}
				bounds.right = cell.getWidth() + x;
				// The top is saved because the first fill moves it down to the content bottom,
				// while the right-margin strip needs the full height.
				int top = bounds.top;
				bounds.top += cell.getHeight() - cell.getBottomBorder();
				setFillColor(DEFAULT_COLOR);
				canvas.fillRect(bounds);
				bounds.top = top;
				bounds.left = bounds.right - cell.getRightMargin();
				canvas.fillRect(bounds);
			}
		}
	}

	/**
	 * Walks with the background sink from the given position over a fixed height of 30000 pixels.
	 */
	public void measureFrom(int x, int y, int start, int end) {
		horizontalOffset = -x;
		drawRange(x, y, start, 30000, end);
	}

	static void drawRunItem(TextLayoutRenderer renderer, Box2 parent, BoxIterator it, int x,
			int y, int offset, int start, int end) {
		renderer.drawRunItem(parent, it, x, y, offset, start, end);
	}

	/**
	 * Foreground counterpart of renderItem: leaf lines get their text drawn, while cells get
	 * borders and a pushed clip. Tables and other types draw nothing here.
	 */
	private void drawRunItem(Box2 parent, BoxIterator it, int x, int y, int offset, int start,
			int end) {
		if (it != null) {
			Box2 box = it.currentBox();
			switch (box.getType()) {
			case Box2.TYPE_LEAF:
				drawTextRuns(parent, (LeafBox) box, x, y, offset, start, end);
				break;
			case Box2.TYPE_CELL:
				drawPictureFrame((Line) parent, (TableCellBox) box, (BoxListIterator) it, x, y);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Draws the cell outline in black. The top edge is skipped when y is negative, for a cell that
	 * starts above the drawing origin; the left, right and bottom edges are always drawn.
	 */
	public void drawCellBorders(TableCellBox cell, int x, int y, int width, int height,
			boolean lastRow) {
		canvas.setColor(BLACK);
		canvas.setStrokeWidth(LINE_WIDTH);
		if (y >= 0) {
			canvas.drawLine(x - LINE_WIDTH / 2.0F, y - LINE_WIDTH / 2.0F, x - LINE_WIDTH / 2.0F + width,
					y - LINE_WIDTH / 2.0F);
		}
		canvas.drawLine(x - LINE_WIDTH / 2.0F, y - LINE_WIDTH / 2.0F, x - LINE_WIDTH / 2.0F,
				y + height - LINE_WIDTH / 2.0F);
		canvas.drawLine(x - LINE_WIDTH / 2.0F + width, y - LINE_WIDTH / 2.0F,
				x - LINE_WIDTH / 2.0F + width, y + height - LINE_WIDTH / 2.0F);
		if (!lastRow) {
			canvas.drawLine(x - LINE_WIDTH / 2.0F, y + height - LINE_WIDTH / 2.0F,
					x - LINE_WIDTH / 2.0F + width, y + height - LINE_WIDTH / 2.0F);
		} else {
			canvas.drawLine(x - LINE_WIDTH / 2.0F, y + height - LINE_WIDTH / 2.0F,
					x - LINE_WIDTH / 2.0F + width, y + height - LINE_WIDTH / 2.0F);
		}
	}

	// flags 0x3 add a bracket at the top of the caret, 0xc one at the bottom
	public void drawBracket(int x, int y, Cursor2 cursor, int flags) {
		if (cursor != null) {
			canvas.setColor(BLACK);
			canvas.setStrokeWidth(2.0F);
			// The caret's x is relative to the line origin, while the top is moved from the box
			// top to baseline minus ascent for leaf boxes, so the caret hugs the run's glyphs.
			int caretX = x + cursor.x;
			int top = y + cursor.y;
			if (cursor.box instanceof LeafBox) {
				top = ((LeafBox) cursor.box).getBaselineOffset() - cursor.ascent + top;
			}
			int bottom = cursor.height + top;
			// The bracket arms are a fifth of the caret height; a 20-pixel caret gets 4-pixel
			// arms, and the vertical stem is shortened by one arm at each bracketed end.
			int arm = cursor.height / 5;
			if ((flags & 0xc) != 0) {
				canvas.drawLine(caretX - arm, bottom, caretX, bottom - arm);
				canvas.drawLine(caretX + arm, bottom, caretX, bottom - arm);
				if ((flags & 4) != 0) {
					canvas.drawLine(caretX - arm, bottom, caretX + arm, bottom);
				}
				bottom -= arm;
			}
			if ((flags & 3) != 0) {
				canvas.drawLine(caretX - arm, top, caretX, top + arm);
				canvas.drawLine(caretX + arm, top, caretX, top + arm);
				if ((flags & 1) != 0) {
					canvas.drawLine(caretX - arm, top, caretX + arm, top);
				}
				top += arm;
			}
			canvas.drawLine(caretX, top, caretX, bottom);
		}
	}

	/**
	 * Draws a picture placeholder: a frame with black top and left edges and grey right and bottom
	 * edges, then the image cache's current bitmap cropped to the box, or the canvas's
	 * missing-image drawing when there is none.
	 */
	private void drawPlaceholderBox(float x, float y, int width, int height) {
		int savedColor = canvas.getColor();
		canvas.setColor(BLACK);
		canvas.drawLine(x, y, width + x, y);
		canvas.drawLine(x, y, x, height + y);
		canvas.setColor(0xffaaaaaa);
		canvas.drawLine(width + x, y, width + x, height + y);
		canvas.drawLine(x, height + y, width + x, height + y);
		canvas.setColor(savedColor);

		Bitmap bitmap = canvas.getImageCache().getBitmap();
		if (bitmap != null) {
			int bitmapX = Math.min(bitmap.getWidth(), width);
			int bitmapY = Math.min(bitmap.getHeight(), height);
			canvas.drawBitmap(bitmap, x, y, bitmapX, bitmapY);
		} else {
			canvas.drawMissingImage(new IntRect((int) x, (int) y, (int) x + width, (int) y + height));
		}
	}

	/**
	 * Background pass over a height band: resets the clip stack, clips to its extent, records the
	 * horizontal origin for tab positions, walks the boxes with the background sink, and then
	 * restores the visible clip.
	 */
	public void drawRange(int x, int y, int start, int height, int end) {
		rangeTracker.reset();
		rangeTracker.setClip(layout.getVisibleRect());
		canvas.setClip(rangeTracker.extent);
		horizontalOffset = -x;
		layoutLines(x, y, start, height, end, drawVisitor);
		canvas.setClip(layout.getVisibleRect());
	}

	/**
	 * Outlines the line box in red and, in blue, the extra width its trailing spaces take beyond
	 * the text width.
	 */
	private void drawDebugBoundaries(Box2 parent, LeafBox line, int x, int y) {
		Paint rectPainter = new Paint();
		rectPainter.setColor(0xffff0000);
		rectPainter.setStyle(Paint.Style.STROKE);
		IntRect bounds = getScratchRect();
		bounds.top = y;
		bounds.bottom = line.getHeight() + y;
		bounds.left = x;
		bounds.right = line.getWidth() + x;
		canvas.drawRect(bounds, rectPainter);
		rectPainter.setColor(0xff0000ff);
		bounds.left = bounds.right;
		bounds.right = line.getWidthLastSpaces() + x;
		canvas.drawRect(bounds, rectPainter);
	}

	/**
	 * Draws the picture at the current span and returns its drawn width so the caller can advance
	 * the pen. An explicit size is converted with sizeToPixels and rounded up (+0.999). Otherwise
	 * the image cache's natural size is used, falling back to its source size when reading fails
	 * or returns nothing.
	 */
	private float drawImageRun(float x, float y, float maxWidth) {
		int index = textIterator.getPictureIndex();
		int pictureWidth = textIterator.getPictureWidth();
		int pictureHeight = textIterator.getPictureHeight();
		PictureData picture = documentModel.getPicture(index);

		int width;
		int height;
		if (pictureWidth != -1 && pictureHeight != -1) {
			width = (int) (canvas.sizeToPixels(pictureWidth) + 0.999);
			height = (int) (canvas.sizeToPixels(pictureHeight) + 0.999);
		} else {
			ImageSize size = null;
			try {
				size = canvas.getImageCache().getImageSize(picture);
			} catch (IOException e) {
			}
			if (size == null) {
				size = canvas.getImageCache().getSourceSize();
			}
			width = size.width;
			height = size.height;
		}
		// Pictures wider than the space left are scaled proportionally: 400x300 with 200 available
		// gives scale 0.5 and 200x150. The height is kept at least 1 so a very flat image still
		// gets a box.
		if (width > maxWidth) {
			float scale = maxWidth / width;
			width = (int) maxWidth;
			height = (int) (scale * height);
			if (height == 0) {
				height = 1;
			}
		}
		Bitmap bitmap = canvas.getImageCache().requestBitmap(picture, index, width, height, fitResult,
				glyphSource);

		// When the request fits, the picture is marked used; a missing bitmap then draws the
		// placeholder. When the request does not fit, the placeholder is drawn directly.
		if (fitResult.value) {
			documentModel.markPictureUsed(index);
			if (bitmap == null) {
				drawPlaceholderBox(x, y, width, height);
				canvas.getImageCache().getBitmap();
			} else {
				canvas.drawBitmap(bitmap, x, y, width, height);
			}
		} else {
			drawPlaceholderBox(x, y, width, height);
		}

		return width;
	}

	/**
	 * Draws a paragraph's list label before the first line, then the gap up to the text: shading,
	 * optional tab arrow and underline rule. Lines without list information draw nothing.
	 */
	private void drawListLabel(float x, float y, LeafBox line, int offset) {
		ListItemInfo listInfo = line.getListItemInfo();
		if (listInfo != null) {
			String listText = NumberingResolver.getLabel(documentModel, listInfo, paragraphStyle);
			ListLabelStyle labelStyle = paragraphStyle.getListLabelStyle();
			labelStyle.applyTo(canvas);
			// Applying the label style changes the paint behind syncFont's back, so the cached
			// font is cleared to force the next text run to reapply its own style.
			currentFont = null;
			float baseline = y + line.getBaselineOffset();
			float labelWidth = canvas.getTextPaint().getTextWidth(listText);
			int alignment = labelStyle.getAlignment();
			boolean rtl = paragraphStyle.isRightToLeft();
			// Alignment 1 centres the label on x, 2 ends it at x, and 0 leaves x as the label
			// start while recording the full label width in alignShift. In right-to-left
			// paragraphs the label always ends at x. With a 20-pixel label and alignment 1, x
			// moves left by 10 and alignShift is 10.
			float alignShift;
			if (rtl) {
				alignShift = 0.0F;
				x -= labelWidth;
			} else if (alignment != 2) {
				if (alignment != 1) {
					if (alignment == 0) {
						alignShift = labelWidth;
					} else {
						alignShift = 0.0F;
					}
				} else {
					alignShift = labelWidth / 2.0F;
					x -= labelWidth / 2.0F;
				}
			} else {
				alignShift = 0.0F;
				x -= labelWidth;
			}
			// The label style is reapplied after shading, because drawShading may re-seek the span
			// cursor and apply another font to measure the line.
			drawShading(labelStyle.getShading(), line, offset, x, baseline, labelWidth);
			labelStyle.applyTo(canvas);
			// Passing true forces black label text in the normal palette, instead of keeping a
			// colour left by earlier runs.
			setTextColorForMode(true);
			canvas.getTextRenderer().drawText(listText, x, baseline);
			int underlineStyle = labelStyle.getUnderlineStyle();
			int verticalPosition = labelStyle.getVerticalPosition();
			int underlineColor = labelStyle.getUnderlineColor();
			// Vertical position 2 suppresses the label underline, as it does for text runs. The
			// underline runs from x to x plus the label width at half the paint bottom below the
			// baseline, with a quarter of it as thickness.
			if (underlineStyle != 0 && verticalPosition != 2) {
				float bottom = canvas.getTextPaint().getBottom();
				float underlineOffset = (int) (line.getBaselineOffset() + bottom / 2.0F);
				int[] colors = obtainIntBuffer(1);
				float[] starts = obtainFloatBuffer(1);
				colors[0] = underlineColor;
				starts[0] = x + labelWidth;
				drawUnderline(x, underlineStyle, (int) (y + underlineOffset), bottom / 4.0F, colors,
						starts, 1);
			}
			// The tab gap is the full label area reported by NumberingResolver minus the part the
			// alignment already consumed. In the centred example, an area of 50 leaves a gap of 40
			// after the label.
			float tabWidth = NumberingResolver.getLabelWidth(documentModel, listInfo, canvas,
					paragraphStyle) - alignShift;
			float tabX;
			if (!rtl) {
				tabX = x + labelWidth;
			} else {
				tabX = x - alignShift;
			}
			drawShading(labelStyle.getShading(), line, offset, tabX, baseline, tabWidth);
			labelStyle.applyTo(canvas);
			// A tab arrow is drawn only when formatting marks are shown and the label suffix is 0.
			// The underline is switched off so the arrow is not underlined, and the clip is
			// narrowed to the gap so a wide arrow cannot spill into the text.
			if (formattingMarksShown && labelStyle.getSuffix() == 0) {
				int savedUnderline = canvas.getTextPaint().getUnderline();
				canvas.getTextPaint().setUnderline(0);
				float arrowWidth = canvas.getTextPaint().getTextWidth(ARROW_RIGHT);

				IntRect savedClip = new IntRect();
				savedClip.set(canvas.getClip());

				IntRect markClip = new IntRect();
				markClip.setBounds((int) tabX, (int) y, (int) tabWidth, line.getHeight());
				canvas.setClip(markClip);

				float space = tabWidth - arrowWidth;
				if (!rtl) {
					// The arrow is centred when the gap is wider than the arrow; otherwise the
					// negative difference moves it left of the gap start and the clip crops it.
					float arrowOffset = space > 0.0F ? space / 2.0F : space;
					canvas.getTextRenderer().drawText(ARROW_RIGHT, arrowOffset + tabX, baseline);
				} else {
					float arrowOffset = space <= 0.0F ? 0.0F : space / 2.0F;
					canvas.getTextRenderer().drawText(ARROW_LEFT, arrowOffset + x, baseline);
				}
				canvas.setClip(savedClip);
				canvas.getTextPaint().setUnderline(savedUnderline);
			}
			drawRule(x, baseline, tabWidth);
		}
	}

	/**
	 * Measures the pilcrow in the current run's font and returns its width; it is drawn only when
	 * formatting marks are shown. In right-to-left paragraphs it ends at x instead of starting
	 * there.
	 */
	private float drawParagraphMark(LeafBox line, float x, float y) {
		float baseline = line.getBaselineOffset() + y;
		syncFont();
		float width = canvas.getTextPaint().measureText((CharSequence) PARAGRAPH_MARK);
		if (paragraphStyle.isRightToLeft()) {
			x -= width;
		}
		if (formattingMarksShown) {
			canvas.getTextRenderer().drawText(PARAGRAPH_MARK, x, baseline);
		}
		return width;
	}

	/**
	 * Draws one leaf line: list label, then text chunks, tabs and pictures in visual order, with
	 * highlights, underlines and the paragraph mark. Each chunk stops at a span end, the next tab
	 * or a highlight boundary.
	 */
	private void drawTextRuns(Box2 parent, LeafBox line, int x, int y, int offset, int start,
			int end) {
		// Lines starting right of the visible area are skipped entirely; the left-side visibility
		// check comes after the layout start is known.
		if (x < layout.getVisibleRect().right) {
			highlightTracker.seek(document, offset);
			int paragraphEnd = offset + document.getSpanLength(offset, PropertyScope.paragraphProperties);
			seekParagraph(offset);
			boolean rtl = paragraphStyle.isRightToLeft();
			// The caller's clip is saved and then intersected with the line's box, and it is
			// restored at the end whatever was drawn.
			savedPaintState.set(canvas.getClip());
			clipToLine(parent, line, x, y);
			tabScanner.reset();
			FloatHolder labelWidth = new FloatHolder();
			int lineStart = measureLineStart(parent, line, offset, tabScanner, labelWidth);
			float penX = x + lineStart;
			// textEnd excludes trailing spaces. When the line ends its paragraph and has no
			// trailing spaces, textEnd also drops the last character, so the paragraph terminator
			// is not drawn as text and the pilcrow is drawn instead.
			int textEnd = offset + line.getLengthWithoutSpaces();
			int lineEnd = offset + line.getLength();
			boolean endsParagraph = false;
			if (lineEnd == paragraphEnd) {
				int lastOffset = lineEnd - 1;
				endsParagraph = true;
				if (paragraphEnd == textEnd) {
					textEnd--;
					endsParagraph = true;
				}
			}
			// The label sits before the text start in left-to-right paragraphs and after it in
			// right-to-left ones, offset by the label width measureLineStart reported.
			if (line.getWidth() + penX >= layout.getVisibleRect().left) {
				if (!rtl) {
					drawListLabel(penX - labelWidth.value, y, line, offset);
				} else {
					drawListLabel(labelWidth.value + penX, y, line, offset);
				}
				tabScanner.scan(offset, textEnd - offset, document);
				// One underline segment is recorded at most per character, so buffers sized to the
				// text length cannot overflow.
				int[] colors = obtainIntBuffer(textEnd - offset);
				float[] starts = obtainFloatBuffer(textEnd - offset);
				int spanRemaining = 0;
				int nextTab = tabScanner.nextPosition();
				boolean newSpan = true;
				textIterator.seek(documentModel, document, offset);
				BooleanHolder forward = new BooleanHolder();
				float runShift = 0.0F;
				int pos = offset;
				int underlineCount = 0;
				int underlineChars = 0;
				float underlineThickness = 0.0F;
				int underlineY = 0;
				int underlineStyle = 0;
				while (pos < textEnd) {
					if (newSpan) {
						textIterator.seek(documentModel, document, pos);
						spanRemaining = textIterator.getSpanEnd() - pos + 1;
						// For a span whose direction differs from the paragraph, the pen jumps to
						// the far end of the whole opposite run and the chunks are drawn
						// backwards. In a left-to-right paragraph, a right-to-left run of 30 at
						// pen 100 moves the pen to 130; its chunks step back to 100, and the next
						// same-direction span adds the 30 again to resume at 130.
						if (textIterator.isRightToLeft() == rtl) {
							penX += runShift;
							runShift = 0.0F;
						} else if (runShift == 0.0F) {
							runShift = measureRunWidth(pos, textEnd, !rtl);
							if (rtl) {
								runShift = -runShift;
							}
							penX += runShift;
						}
						// A highlight region ending inside the span shortens the chunk, so the
						// highlight colour changes exactly at its boundary.
						if (highlightTracker.end >= 0 && highlightTracker.end < pos + spanRemaining) {
							spanRemaining = highlightTracker.end - pos;
						}
					}
					int count;
					float advance;
					boolean forwardDir;
					if (!textIterator.isPicture()) {
						if (nextTab != pos) {
							if (pos + spanRemaining > textEnd) {
								count = textEnd - pos;
							} else {
								count = spanRemaining;
							}
							// A tab inside the chunk ends it at the tab. newSpan stays false so
							// the next iteration handles the tab without re-seeking the span.
							if (nextTab < pos + count && nextTab > pos) {
								count = nextTab - pos;
								newSpan = false;
							}
							advance = drawTextRun(line, offset, penX, y, pos, count);
							if (!textIterator.isRightToLeft()) {
								forwardDir = true;
							} else {
								forwardDir = false;
							}
						} else {
							advance = layoutTabStop(tabScanner.current(), line, offset, penX, y, pos,
									forward, lineStart);
							forwardDir = forward.value;
							nextTab = tabScanner.nextPosition();
							count = 1;
						}
					} else {
						// A picture may use only the line width not yet consumed from the text
						// start.
						advance = drawImageRun(penX, y, line.getWidth() - (penX - x - lineStart));
						if (!rtl) {
							forwardDir = true;
							count = spanRemaining;
						} else {
							forwardDir = false;
							count = spanRemaining;
						}
					}
					int style = textIterator.getUnderlineStyle();
					int verticalPosition = textIterator.getVerticalPosition();
					int color = textIterator.getUnderlineColor();
					// The pending underline is flushed when the style changes or the new chunk is
					// raised to vertical position 2. penX is still the end of the previous chunk
					// here, so the underline ends where that text ended.
					if (underlineStyle != 0 && (underlineStyle != style || verticalPosition == 2)) {
						drawUnderline(penX, underlineStyle, y + underlineY,
								underlineThickness / underlineChars, colors, starts, underlineCount);
						underlineStyle = 0;
					}
					if (style != underlineStyle) {
						underlineThickness = 0.0F;
						underlineChars = 0;
						underlineY = 0;
						underlineCount = 0;
					} else {
						style = underlineStyle;
					}
					// Consecutive chunks with one style share one underline. Its y is the lowest
					// half-bottom offset seen, and its thickness is the average quarter-bottom per
					// character: 3 characters at bottom 8 and 2 at bottom 12 give (6 + 6) / 5 =
					// 2.4.
					if (style != 0) {
						float bottom = canvas.getTextPaint().getBottom();
						int lineY = (int) (line.getBaselineOffset() + bottom / 2.0F);
						if (underlineY < lineY) {
							underlineY = lineY;
						}
						underlineThickness += bottom / 4.0F * count;
						underlineChars += count;
						// A new segment starts only when the underline colour changes, so
						// drawUnderline can colour each stretch separately.
						if (underlineCount == 0 || colors[underlineCount - 1] != color) {
							colors[underlineCount] = color;
							starts[underlineCount] = penX;
							underlineCount++;
						}
					}
					if (forwardDir) {
						penX += advance;
					} else {
						penX -= advance;
					}
					pos += count;
					spanRemaining -= count;
					// Once the position passes the highlight region, the tracker is re-seeked to
					// find the next region and its end.
					if (pos >= highlightTracker.end) {
						highlightTracker.seek(document, pos);
					}
					if (spanRemaining <= 0) {
						newSpan = true;
					}
					underlineStyle = style;
				}
				// Whatever underline is still open at the end of the text is drawn up to the final
				// pen position.
				if (underlineStyle != 0) {
					drawUnderline(penX, underlineStyle, y + underlineY, underlineThickness / underlineChars,
							colors, starts, underlineCount);
				}
				if (endsParagraph) {
					// Adding runShift places the mark after a trailing opposite-direction run,
					// whose pen position is still at that run's near end.
					float markX = runShift + penX;
					drawParagraphMark(line, markX, y);
				}
			}
		}
		restoreClip(this.savedPaintState);
	}

	/**
	 * Fills the selection part of one leaf line. Partial lines are measured with measureTextRange;
	 * when an opposite-direction run splits the selection visually, two rectangles are filled.
	 */
	private void drawSelection(Box2 parent, LeafBox line, int x, int y, int offset, int parentOffset,
			int start, int end) {
		if (x <= layout.getVisibleRect().right && line.getWidth() + x >= layout.getVisibleRect().left) {
			int selectionStart = layout.getSelection().getStart();
			int selectionEnd = layout.getSelection().getEnd();
			if (offset < selectionEnd) {
				int length = line.getLength();
				if (offset + length >= selectionStart) {
					int lineEnd = offset + line.getLength();
					tabScanner.reset();
					boolean rtl = paragraphStyle.isRightToLeft();
					int lineStart = measureLineStart(parent, line, offset, tabScanner, null);
					tabScanner.scan(offset, line.getLengthWithoutSpaces(), document);
					// For non-zero selection types inside a cell, the line is filled only if the
					// selection starts within the cell and does not cover the whole cell from its
					// start. For type 0 it is filled only if the container starts at or before the
					// selection start or at or after its end.
					if (layout.getSelection().getSelectionType() != 0
							? parent == null || parent.getType() != Box2.TYPE_CELL || selectionStart >= parentOffset
									&& (selectionStart != parentOffset || selectionEnd < parent.getLength() + parentOffset)
							: parentOffset <= layout.getSelection().getStart()
									|| parentOffset >= layout.getSelection().getEnd()) {
						// The selection is clamped to the line: the start is at least the line
						// offset and the end at most the line end.
						int from = layout.getSelection().getStart();
						if (offset > from) {
							from = offset;
						}
						int to = layout.getSelection().getEnd();
						if (to <= lineEnd) {
							lineEnd = to;
						}
						if (from < lineEnd) {
							int alignment = paragraphStyle.getAlignment();
							if (rtl) {
								int right = x + lineStart;
								IntRect bounds = getScratchRect();
								bounds.top = y;
								bounds.bottom = line.getHeight() + y;
								bounds.right = right;
								bounds.left = right - line.getWidthLastSpaces();
								IntHolder gapStart = new IntHolder();
								IntHolder gapEnd = new IntHolder();
								int origin = right - line.getWidth();
								if (from > offset) {
									bounds.right -= measureTextRange(line, offset, from, origin, null, null);
								}
								// When the selection runs past this line and the paragraph is not
								// alignment 3, the fill extends over the trailing spaces to the
								// line's full width instead of stopping at the measured text.
								if (lineEnd >= offset + length && alignment != 3) {
									fillSelection(bounds);
								} else {
									bounds.left = right - measureTextRange(line, offset, lineEnd, origin,
											gapStart, gapEnd);
									// If the measured end lies left of the measured start because
									// of mixed directions, the two edges are swapped before
									// filling.
									if (bounds.right >= bounds.left) {
										// A positive gapStart means an opposite-direction run
										// split the range, so the selection is filled in two
										// pieces around it.
										if (gapStart.value > 0) {
											int savedRight = bounds.right;
											bounds.left = right - gapStart.value;
											fillSelection(bounds);
											bounds.right = savedRight;
											bounds.left = gapEnd.value + right;
										}
										fillSelection(bounds);
									} else {
										int savedRight = bounds.right;
										bounds.right = bounds.left;
										bounds.left = savedRight;
										fillSelection(bounds);
									}
								}
							} else {
								int left = x + lineStart;
								IntRect bounds = getScratchRect();
								bounds.top = y;
								bounds.bottom = line.getHeight() + y;
								bounds.left = left;
								bounds.right = line.getWidthLastSpaces() + left;
								IntHolder gapStart = new IntHolder();
								IntHolder gapEnd = new IntHolder();
								if (from > offset) {
									int savedLeft = bounds.left;
									bounds.left = measureTextRange(line, offset, from, lineStart, null, null)
											+ savedLeft;
								}
								if (lineEnd >= offset + length && alignment != 3) {
									fillSelection(bounds);
								} else {
									bounds.right = measureTextRange(line, offset, lineEnd, lineStart, gapStart,
											gapEnd) + left;
									if (bounds.right >= bounds.left) {
										if (gapStart.value > 0) {
											int savedRight = bounds.right;
											bounds.right = gapStart.value + left;
											fillSelection(bounds);
											bounds.left = savedRight;
											bounds.right = gapEnd.value + left;
										}
										fillSelection(bounds);
									} else {
										int savedRight = bounds.right;
										bounds.right = bounds.left;
										bounds.left = savedRight;
										fillSelection(bounds);
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Static bridge for the selection painter; nothing is drawn when the selection is empty.
	 */
	static void drawSelectionItem(TextLayoutRenderer renderer, Box2 parent, BoxIterator it, int x,
			int y, int offset, int parentOffset, int start, int end) {
		renderer.drawSelectionItem(parent, it, x, y, offset, parentOffset, start, end);
	}

	private void drawSelectionItem(Box2 parent, BoxIterator it, int x, int y, int offset,
			int parentOffset, int start, int end) {
		if (!layout.getSelection().isEmpty() && it != null) {
			Box2 box = it.currentBox();
			switch (box.getType()) {
			case Box2.TYPE_LEAF:
				drawSelection(parent, (LeafBox) box, x, y, offset, parentOffset, start, end);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Static bridge for whole-cell selection fills; only cell boxes are handled.
	 */
	static void drawCellSelectionItem(TextLayoutRenderer renderer, Box2 parent, Box2 box, int x, int y,
			int offset) {
		renderer.drawCellSelectionItem(parent, box, x, y, offset);
	}

	private void drawCellSelectionItem(Box2 parent, Box2 box, int x, int y, int offset) {
		if (!layout.getSelection().isEmpty() && box != null) {
			switch (box.getType()) {
			case Box2.TYPE_CELL:
				drawCellSelection(parent, (TableCellBox) box, x, y, offset);
				break;
			default:
				break;
			}
		}
	}

	private void fillSelection(IntRect bounds) {
		canvas.setColor(SELECTION_COLOR);
		canvas.fillRect(bounds);
	}

	/**
	 * Draws one text chunk in its span style and returns the measured width. Misspelled or flagged
	 * text is coloured red and misspelled text also underlined. Right-to-left chunks end at x, and
	 * symbol chunks are drawn only when formatting marks are shown.
	 */
	private float drawTextRun(LeafBox line, int lineOffset, float x, int y, int start, int length) {
		float baseline = line.getBaselineOffset() + y;
		CharSequence text = getVisibleText(start, length);
		syncFont();
		float runWidth = canvas.getTextPaint().measureText(text);
		if (textIterator.isMisspelled() || textIterator.isFlagged()) {
			canvas.getTextPaint().setColor(0xffff0000);
			if (textIterator.isMisspelled()) {
				canvas.getTextPaint().setUnderline(1);
			}
		}
		if (textIterator.isRightToLeft()) {
			x -= runWidth;
		}
		drawRunHighlight(line, lineOffset, x, baseline, runWidth);
		if (!textIterator.isSymbol() || formattingMarksShown) {
			// With false, the normal palette keeps the paint's current colour, so red spelling
			// marks and span colours survive; other modes override it.
			setTextColorForMode(false);
			canvas.getTextRenderer().drawText(text, x, baseline);
		}
		if (textIterator.hasMarker() && !textIterator.isMarkerSuppressed()
				&& textIterator.isMarkerEnabled()) {
			// The marker is anchored at the line's bottom at the chunk's left edge.
			canvas.drawMarker(x, line.getHeight() + y);
		}
		return runWidth;
	}

	/**
	 * Fills a shading band around the baseline, ascent above to descent below, using the line's
	 * largest font so all runs on a line share one band. -1 means no shading. The canvas colour is
	 * restored afterwards.
	 */
	private void drawShading(int color, LeafBox line, int offset, float x, float y, float width) {
		if (color != -1) {
			updateLineMetrics(line, offset);
			IntRect bounds = getScratchRect();
			bounds.left = (int) x;
			bounds.top = (int) (y - ascent - 0.5F);
			bounds.right = (int) (x + width);
			bounds.bottom = (int) (descent + y + 0.5F);
			int savedColor = canvas.getColor();
			setFillColor(color);
			canvas.fillRect(bounds);
			canvas.setColor(savedColor);
		}
	}

	/**
	 * An active highlight region's colour overrides the span's own highlight. After filling, the
	 * canvas colour is set to the span's text colour for the glyphs that follow.
	 */
	private void drawRunHighlight(LeafBox line, int offset, float x, float y, float width) {
		int color;
		if (!highlightTracker.active) {
			color = textIterator.getHighlightColor();
		} else {
			color = highlightTracker.color;
		}
		if (color != -1) {
			updateLineMetrics(line, offset);
			IntRect bounds = getScratchRect();
			bounds.left = (int) x;
			bounds.top = (int) (y - ascent - 0.5F);
			bounds.right = (int) (x + width);
			bounds.bottom = (int) (descent + y + 0.5F);
			setFillColor(color);
			canvas.fillRect(bounds);
			int textColor = textIterator.getColor();
			canvas.setColor(textColor);
		}
	}

	/**
	 * Draws an underline across a gap only when the current paint is underlined; used for tabs and
	 * list-label gaps, which have no glyphs to carry one.
	 */
	private void drawRule(float x, float y, float width) {
		if (canvas.getTextPaint().getUnderline() != 0) {
			canvas.getTextRenderer().drawUnderline(x, y, width);
		}
	}

	/**
	 * Draws one tab position and returns its width. Kind 0 draws a space widened by the scanner's
	 * justification slack, kind 1 uses the paragraph's next tab stop, and any other kind has zero
	 * width. forward is false when the pen must move left.
	 */
	private float layoutTabStop(SpacePoint tabStop, LeafBox line, int offset, float x, float y,
			int pos, BooleanHolder forward, float lineStart) {
		boolean rtl;
		if (paragraphStyle.isRightToLeft()) {
			rtl = true;
		} else {
			rtl = false;
		}
		float baseline = y + line.getBaselineOffset();
		forward.value = true;
		float width = 0.0F;
		if (tabStop.kind != 0) {
			if (tabStop.kind == 1) {
				seekParagraph(offset);
				float indent = getHorizontalPixels(offset);
				// The tab stop is looked up at indent plus the unscrolled, paragraph-relative pen
				// position. With indent 10, horizontalOffset -20, x 150, no table scroll and
				// lineStart 30 the position is 110.
				width = paragraphStyle.getTabWidth(indent + (horizontalOffset + x - leadingIndent - lineStart),
						canvas);
				if (rtl) {
					x -= width;
					forward.value = false;
				}
				drawRunHighlight(line, offset, x, baseline, width);
				if (formattingMarksShown) {
					int savedUnderline = canvas.getTextPaint().getUnderline();
					canvas.getTextPaint().setUnderline(0);
					float arrowWidth = canvas.getTextPaint().getTextWidth(ARROW_RIGHT);

					IntRect savedClip = new IntRect();
					savedClip.set(canvas.getClip());

					IntRect markClip = new IntRect();
					markClip.setBounds((int) x, (int) y, (int) width, line.getHeight());
					canvas.setClip(markClip);

					float space = width - arrowWidth;
					// The arrow is centred when the tab is wider than it; otherwise the negative
					// difference shifts it left and the narrowed clip crops it.
					if (space > 0.0F) {
						space /= 2.0F;
					}
					if (!rtl) {
						canvas.getTextRenderer().drawText(ARROW_RIGHT, space + x, baseline);
					} else {
						canvas.getTextRenderer().drawText(ARROW_LEFT, space + x, baseline);
					}
					canvas.setClip(savedClip);
					canvas.getTextPaint().setUnderline(savedUnderline);
				}
				drawRule(x, baseline, width);
			}
		} else {
			syncFont();
			width = canvas.getTextPaint().measureText((CharSequence) SPACE_TEXT) + tabScanner.extraSpace;
			if (textIterator.isRightToLeft()) {
				x -= width;
				forward.value = false;
			}
			drawRunHighlight(line, offset, x, baseline, width);
			drawRule(x, baseline, width);
			// The space is drawn as text so it carries the span's paint; highlight and rule were
			// already drawn beneath it.
			canvas.getTextRenderer().drawText(SPACE_TEXT, x, baseline);
		}
		return width;
	}

	/**
	 * Draws the frame of the cell at the iterator and pushes its bounds on the clip stack, so the
	 * following painting stays inside the cell.
	 */
	private void drawFloatPicture(Line table, BoxListIterator it, int x, int y) {
		TableCellBox pictureCell = (TableCellBox) it.currentBox();
		int pictureWidth = pictureCell.getWidth();
		int pictureHeight = table.getCellHeight(it);
		drawCellBorders(pictureCell, x, y, pictureWidth, pictureHeight, table.isInLastRow(it));
		IntRect bounds = new IntRect(x, y, x + pictureWidth, y + pictureHeight);
		rangeTracker.push(pictureCell, bounds);
		rangeTracker.applyTo(canvas);
	}

	/**
	 * Same as drawFloatPicture, but the cell comes as an argument; called for cells met during the
	 * foreground walk.
	 */
	private void drawPictureFrame(Line table, TableCellBox pictureCell, BoxListIterator it, int x,
			int y) {
		int pictureWidth = pictureCell.getWidth();
		int pictureHeight = table.getCellHeight(it);
		drawCellBorders(pictureCell, x, y, pictureWidth, pictureHeight, table.isInLastRow(it));
		IntRect bounds = new IntRect(x, y, x + pictureWidth, y + pictureHeight);
		rangeTracker.push(pictureCell, bounds);
		rangeTracker.applyTo(canvas);
	}

	/**
	 * Fills the rows a cell spans when the cell is part of a table selection. Type 0 needs the
	 * cell strictly after the selection's table start, before its end and in the selected table.
	 * Type 2 needs the selected table box and a cell within the rectangle between the start and
	 * end cells. Other types need the offset in range and the cell's last character in the
	 * selected table.
	 */
	private void drawCellSelection(Box2 parent, Box2 cellBox, int x, int y, int offset) {
		if (cellBox != null && parent != null && x <= layout.getVisibleRect().right
				&& cellBox.getWidth() + x >= layout.getVisibleRect().left) {
			if (layout.getSelection().getSelectionType() != 0) {
				if (layout.getSelection().getSelectionType() != 2
						&& (offset < layout.getSelection().getTableStart() || offset >= layout.getSelection().getTableEnd())
						|| document.getTableAt(cellBox.getLength() + offset - 1) != layout.getSelection().getTable()) {
					return;
				}
				if (layout.getSelection().getSelectionType() == 2) {
					if (parent != layout.getSelection().getTableBox()) {
						return;
					}
					int topCellIndex = ((Line) parent).indexOfCell(layout.getSelection().getStartCell());
					int bottomCellIndex = ((Line) parent).indexOfCell(layout.getSelection().getEndCell());
					int cellIndex = ((Line) parent).indexOfCell((TableCellBox) cellBox);
					if (!((Line) parent).isWithinSpan(topCellIndex, bottomCellIndex, cellIndex)) {
						return;
					}
				}
			} else if (offset <= layout.getSelection().getTableStart()
					|| offset >= layout.getSelection().getTableEnd()
					|| document.getTableAt(offset) != layout.getSelection().getTable()) {
				return;
			}
			IntRect bounds = getScratchRect();
			bounds.top = y;
			bounds.left = x;
			Box2 lastCell;
			int firstRow;
			int lastRow;
			// A merged cell is filled from its first cell's row to its end cell's row, using the
			// first cell's width, so the whole merged area is highlighted once.
			if (((TableCellBox) cellBox).hasOffsets()) {
				int firstCell = ((TableCellBox) cellBox).getStartOffset();
				firstRow = ((Line) parent).rowOfCell(firstCell);
				lastCell = ((Line) parent).getCell(firstCell);
				int lastIndex = ((TableCellBox) lastCell).getEndOffset();
				lastRow = ((Line) parent).rowOfCell(lastIndex);
			} else {
				int cellIndex = ((Line) parent).indexOfCell((TableCellBox) cellBox);
				firstRow = ((Line) parent).rowOfCell(cellIndex);
				lastRow = firstRow;
				lastCell = cellBox;
			}
			bounds.bottom = y;
			for (; firstRow <= lastRow; firstRow++) {
				int bottom = bounds.bottom;
				bounds.bottom = ((Line) parent).getRowHeight(firstRow) + bottom;
			}
			bounds.right = ((TableCellBox) lastCell).getWidth() + x;
			fillSelection(bounds);
		}
	}

	/**
	 * Static bridge for redrawing the frames of cells that enclose a starting line.
	 */
	static void layoutFramesInLine(TextLayoutRenderer renderer, int x, int y, List lineList,
			boolean drawFrames) {
		renderer.layoutFramesInLine(x, y, lineList, drawFrames);
	}

	/**
	 * Rebuilds the positions of every cell that encloses the innermost line, working outward from
	 * the given x and y. Each cell then either gets frame and clip (drawFrames) or a
	 * background-strip fill, outermost first.
	 */
	private void layoutFramesInLine(int x, int y, List lineList, boolean drawFrames) {
		int listLen = lineList.size();
		int floatHeight = 0;
		int spaceWidth = 0;
		// First pass: sums each cell level's width before the cell plus its left margin, giving
		// how far right of the outer frame the innermost content starts.
		for (int i = 0; i < listLen; i++) {
			BoxIterator it = (BoxIterator) lineList.get(i);
			if (it.hasNext()) {
				Box2 box = it.currentBox();
				if (box.getType() == Box2.TYPE_CELL) {
					Line pline = (Line) ((BoxIterator) lineList.get(i - 1)).currentBox();
					BoxListIterator cellIt = (BoxListIterator) it;
					TableCellBox cell = (TableCellBox) box;
					spaceWidth = pline.getWidthBefore(cellIt) + spaceWidth + cell.getLeftMargin();
				}
			}
		}
		ArrayList frames = new ArrayList<>();
		// Second pass, innermost to outermost: non-cell levels add the heights of the boxes before
		// their position, while each cell level records its frame at the accumulated offsets and
		// then strips its own contribution off for the next level out.
		for (int i = listLen - 1; i > 0; i--) {
			BoxIterator it = (BoxIterator) lineList.get(i);
			if (it.hasNext()) {
				Box2 box = it.currentBox();
				if (box.getType() != Box2.TYPE_CELL) {
					floatHeight = measureBoxWidth(it) + floatHeight;
				} else {
					Line pline = (Line) ((BoxIterator) lineList.get(i - 1)).currentBox();
					int cellX = spaceWidth - ((TableCellBox) box).getLeftMargin();
					int cellY = floatHeight + ((TableCellBox) box).getTopBorder();
					IntRect bounds = new IntRect();
					bounds.left = x + cellX;
					bounds.top = y - cellY;
					bounds.right = bounds.left + box.getWidth();
					bounds.bottom = bounds.top + box.getHeight();
					frames.add(new LayoutState(this, pline, box, bounds, (BoxListIterator) it));
					floatHeight = cellY + pline.getHeightAbove((BoxListIterator) it);
					spaceWidth = cellX - pline.getWidthBefore((BoxListIterator) it);
				}
			}
		}
		// Frames were collected innermost first, so walking backwards pushes outer clips before
		// inner ones. When drawing, the earlier cells of the same row are framed leftward first,
		// each pushed and popped again so only the target cell's clip remains.
		for (int i = frames.size() - 1; i >= 0; i--) {
			LayoutState state = (LayoutState) frames.get(i);
			if (drawFrames) {
				if (state.row.hasPrevious() && !state.region.isRowStart(state.row)) {
					BoxListIterator it = (BoxListIterator) state.row.copy();
					int cellX = state.bounds.left;
					int cellY = state.bounds.top;
					while (it.hasPrevious() && !state.region.isRowStart(it)) {
						TableCellBox cell = (TableCellBox) it.previousBox();
						cellX -= cell.getWidth();
						drawFloatPicture(state.region, it, cellX, cellY);
						rangeTracker.popTo(cell);
						rangeTracker.applyTo(canvas);
					}
				}
				drawFloatPicture(state.region, state.row, state.bounds.left, state.bounds.top);
			} else {
				addWrappedPictures(state.region, state.row, state.bounds.left, state.bounds.top);
			}
		}
	}

	/**
	 * Draws one underline in up to count colour segments; segment i runs from starts[i] to
	 * starts[i+1], and the last one to endX. With starts 10 and 40 and end 70, two 30-pixel
	 * segments are drawn.
	 */
	private void drawUnderline(float endX, int style, int y, float thickness, int[] colors,
			float[] starts, int count) {
		canvas.setStrokeWidth(thickness);
		for (int i = 0; i < count; i++) {
			canvas.setColor(colors[i]);
			float segmentEnd = i < count - 1 ? starts[i + 1] : endX;
			canvas.drawStyledLine(starts[i], y, segmentEnd, y, style);
		}
	}

	public Box2 getCurrentRun() {
		return currentRun;
	}

	/**
	 * Horizontal offset of the innermost line caused by enclosing tables. Walking outward, each
	 * table adds the width before the cell found just inside it, and each cell level except the
	 * innermost adds its left margin. Paths with fewer than two levels give 0.
	 */
	private int getFrameWidthTotal(List lineList) {
		int total = 0;
		if (lineList != null) {
			int listLen = lineList.size();
			if (listLen > 1) {
				int cur = listLen - 1;
				BoxListIterator cached = null;
				for (int i = cur; i >= 0; i--) {
					BoxIterator it = (BoxIterator) lineList.get(i);
					Box2 box = it.currentBox();
					if (box.getType() != Box2.TYPE_CELL) {
						if (cached != null && box.getType() == Box2.TYPE_TABLE) {
							total = ((Line) box).getWidthBefore(cached) + total;
							cached = null;
						}
					} else {
						cached = (BoxListIterator) it;
						total = cur != i ? ((TableCellBox) box).getLeftMargin() + total : total;
					}
				}
				return total;
			}
		}
		return total;
	}

	/**
	 * Width of the picture at the current span, clamped to maxWidth. It uses the same size sources
	 * as drawImageRun but reads only the width, and marks the picture used only when the natural
	 * size had to be read.
	 */
	private float measureClampedWidth(float x, float maxWidth) {
		int index = textIterator.getPictureIndex();
		int pictureWidth = textIterator.getPictureWidth();
		int pictureHeight = textIterator.getPictureHeight();
		int bitmapWidth;
		if (pictureWidth != -1 && pictureHeight != -1) {
			bitmapWidth = (int) (0.999 + canvas.sizeToPixels(pictureWidth));
		} else {
			PictureData picture = documentModel.getPicture(index);
			ImageSize size = null;
			try {
				size = canvas.getImageCache().getImageSize(picture);
			} catch (IOException e) {
			}
			bitmapWidth = (size == null ? canvas.getImageCache().getSourceSize() : size).width;
			documentModel.markPictureUsed(index);
		}
		return !(bitmapWidth > maxWidth) ? bitmapWidth : maxWidth;
	}

	// returns the x position where the line's text starts, including indent, alignment and list label
	private int measureLineStart(Box2 parent, LeafBox line, int offset, TabScanner scanner,
			FloatHolder labelWidthOut) {
		// The left indent grows by the integer value of paragraph property 210 times 360 before
		// conversion with twipsToPixels; a missing property counts as 0.
		seekParagraph(offset);
		float paragraphStart = paragraphStyle.getStart();
		int remaining = paragraphStyle.getEnd() - offset;
		boolean rtl = paragraphStyle.isRightToLeft();
		int level = paragraphStyle.getProperty(210) != null
				? ((IntProperty) paragraphStyle.getProperty(210)).getValue() : 0;
		int indent = paragraphStyle.getLeftIndent() + level * 360;
		float labelWidth;
		// Only the paragraph's first line adds the first-line indent and reserves room for the
		// list label, whose width is measured in the label style.
		if (paragraphStart == offset) {
			indent += paragraphStyle.getFirstLineIndent();
			ListItemInfo listItem = line.getListItemInfo();
			if (listItem != null) {
				paragraphStyle.getListLabelStyle().applyTo(canvas);
				currentFont = null;
				labelWidth = NumberingResolver.getLabelWidth(documentModel, listItem, canvas, paragraphStyle);
			} else {
				labelWidth = 0.0F;
			}
		} else {
			labelWidth = 0.0F;
		}
		int start = (int) (0.5 + canvas.twipsToPixels(indent));
		// The space for text is the parent's width, the cell width less the margin-minus-padding
		// on both sides, or the content width at top level, minus the right indent and the start
		// indent.
		int available = (parent != null
				? parent.getType() != Box2.TYPE_CELL ? parent.getWidth()
						: parent.getWidth()
								- (((TableCellBox) parent).getLeftMargin() - ((TableCellBox) parent).getLeftPadding())
								- (((TableCellBox) parent).getRightMargin() - ((TableCellBox) parent).getRightPadding())
				: layout.getContentWidth())
				- ((int) (0.5 + canvas.twipsToPixels(paragraphStyle.getRightIndent())) + start);
		if (rtl) {
			start = available - start;
		}
		// Alignment 1 centres the line in the leftover space and 2 pushes it to the far side.
		// Alignment 3 leaves the position alone but hands the leftover to the tab scanner as
		// justification slack, and only on lines that do not reach the paragraph end. With 600
		// available, start 0 and a 400-wide centred line, the result is 100.
		int alignment = paragraphStyle.getAlignment();
		float shift = 0.0F;
		if (alignment != 1) {
			if (alignment != 2) {
				if (alignment == 3 && scanner != null && remaining > line.getLength()) {
					scanner.setJustified(true);
					scanner.setSlack(available - line.getWidth() - labelWidth);
				}
			} else {
				shift = 0.0F + (available - line.getWidth() - labelWidth);
			}
		} else {
			shift = 0.0F + (available - line.getWidth() - labelWidth) / 2.0F;
		}
		if (labelWidthOut != null) {
			labelWidthOut.value = labelWidth;
		}
		// The label width is added after the shift and the sum is rounded; right-to-left lines
		// subtract the same amount from the mirrored start.
		float offsetX = (float) (shift + (0.5 + labelWidth));
		return !rtl ? (int) (start + offsetX) : (int) (start - offsetX);
	}

	/**
	 * How far the current table is wider than the content area; 0 when no table is current or it
	 * fits.
	 */
	public int getScrollOffset() {
		int offset = 0;
		if (currentRun != null && layout != null) {
			int overflow = currentRun.getWidth() - layout.getContentWidth();
			if (overflow >= 0) {
				offset = overflow;
			}
		}
		return offset;
	}

	/**
	 * Returns the pixel distance from the line start to end using the drawing chunk rules. The tab
	 * scanner must already hold a scan of this line, since it is rewound rather than rescanned.
	 * When an opposite-direction run was entered, gapStart and gapEnd report its near and far
	 * edges; they are -1 when the last span seen matched the paragraph direction.
	 */
	private int measureTextRange(LeafBox line, int start, int end, int origin, IntHolder gapStart,
			IntHolder gapEnd) {
		if (end > start) {
			int spanRemaining = 0;
			tabScanner.rewind();
			int nextTab = tabScanner.nextPosition();
			boolean newSpan = true;
			textIterator.seek(documentModel, document, start);
			boolean rtl = paragraphStyle.isRightToLeft();
			int textEnd = start + line.getLengthWithoutSpaces();
			float previousShift = 0.0F;
			float gapLeft = 0.0F;
			float width = 0.0F;
			float gapRight = 0.0F;
			int pos = start;
			while (pos < end) {
				float shift;
				if (newSpan) {
					textIterator.seek(documentModel, document, pos);
					spanRemaining = textIterator.getSpanEnd() - pos + 1;
					if (rtl == textIterator.isRightToLeft()) {
						shift = 0.0F;
						gapRight = -1.0F;
						gapLeft = -1.0F;
						width += previousShift;
					} else if (previousShift == 0.0F) {
						shift = measureRunWidth(pos, textEnd, !rtl);
						gapRight = width + shift;
						gapLeft = width;
						width = gapRight;
					} else {
						shift = previousShift;
					}
				} else {
					shift = previousShift;
				}
				int next;
				int count;
				if (textIterator.isPicture()) {
					width = measureClampedWidth(width, line.getWidth() - width) + width;
					next = pos + spanRemaining;
					count = spanRemaining;
				} else if (nextTab == pos) {
					// Tab stops are resolved at the unscrolled position, so the origin plus the
					// width so far has horizontalOffset taken back out.
					float tabWidth = measureTab(tabScanner.current(), pos, origin + width - horizontalOffset,
							origin, start);
					nextTab = tabScanner.nextPosition();
					width = tabWidth + width;
					next = pos + 1;
					count = 1;
				} else {
					if (pos + spanRemaining > end) {
						count = end - pos;
					} else {
						count = spanRemaining;
					}
					if (nextTab < pos + count && nextTab > pos) {
						count = nextTab - pos;
						newSpan = false;
					}
					next = pos + count;
					float runWidth = measureText(pos, next);
					if (rtl == textIterator.isRightToLeft()) {
						width = runWidth + width;
					} else {
						width -= runWidth;
					}
				}
				spanRemaining -= count;
				if (spanRemaining <= 0) {
					newSpan = true;
				}
				previousShift = shift;
				pos = next;
			}
			if (gapStart != null) {
				gapStart.value = (int) gapLeft;
			}
			if (gapEnd != null) {
				gapEnd.value = (int) gapRight;
			}
			return (int) width;
		}
		return 0;
	}

	// sums the heights of the boxes before the iterator's position
	private int measureBoxWidth(BoxIterator itr) {
		// The iterator is copied so the caller's position is unchanged; a null iterator yields -1.
		if (itr != null) {
			BoxIterator cur = itr.copy();
			int total = 0;
			while (cur.hasPrevious()) {
				total = ((Box2) cur.previous()).getHeight() + total;
			}
			return total;
		}
		return -1;
	}

	/**
	 * Pixel indent of a line starting at offset: the left indent, plus the first-line indent when
	 * the line starts the paragraph, rounded to the nearest pixel.
	 */
	private int getHorizontalPixels(int offset) {
		seekParagraph(offset);
		int start = paragraphStyle.getStart();
		int leftIndent = paragraphStyle.getLeftIndent();
		int indent = start == offset ? leftIndent + paragraphStyle.getFirstLineIndent() : leftIndent;
		return (int) (0.5 + canvas.twipsToPixels(indent));
	}

	// width of the following spans that share the given direction
	private float measureRunWidth(int start, int end, boolean rtl) {
		// The span cursor must already sit at start. Each span up to end is measured, and the loop
		// stops after the first span whose successor has the other direction; the cursor is
		// returned to start so the caller can keep drawing from there.
		float width = 0.0F;
		int next;
		for (int cur = start; cur < end; cur = next) {
			next = textIterator.getSpanEnd() + 1;
			if (next > end) {
				next = end;
			}
			width += measureText(cur, next);
			textIterator.seek(documentModel, document, next);
			if (textIterator.isRightToLeft() != rtl) {
				break;
			}
		}
		textIterator.seek(documentModel, document, start);
		return width;
	}

	/**
	 * Scroll stored for the current table, or 0 when none is current.
	 */
	public int getCurrentScroll() {
		return currentRun != null ? indexCache.get(currentRun) : 0;
	}

	public int getScroll(Box2 box) {
		return box != null ? indexCache.get(box) : 0;
	}

	/**
	 * Text to draw or measure for a chunk. Only the chunk's first character is checked. A hidden
	 * field start or end character is replaced by the shared text from SpecialChars. Three special
	 * symbol characters become a single space, or visible marks when formatting marks are shown.
	 */
	private CharSequence getVisibleText(int start, int length) {
		CharSequence text;
		if (!textIterator.isSymbol()) {
			CharSequence raw = document.getText(start, length);
			text = textIterator.isFieldEndHidden() && raw.charAt(0) == '\ue004'
					|| textIterator.isFieldStartHidden() && raw.charAt(0) == '\ue003' ? SpecialChars.asteriskText
					: raw;
		} else {
			CharSequence raw = document.getText(start, length);
			text = raw;
			switch (raw.charAt(0)) {
			case '\ue000':
				text = !formattingMarksShown ? " " : ResourceStrings.getLocalizedString(0);
				break;
			case '\ue001':
				text = !formattingMarksShown ? " " : ResourceStrings.getLocalizedString(1);
				break;
			case '\ue002':
				text = !formattingMarksShown ? " " : "\u21b2";
				break;
			default:
				break;
			}
		}
		return text;
	}

	/**
	 * Width-only counterpart of layoutTabStop, resolving the tab against the indent of the line
	 * starting at lineStart.
	 */
	private float measureTab(SpacePoint tabStop, int pos, float x, int origin, int lineStart) {
		float width = 0.0F;
		if (tabStop.kind != 0) {
			if (tabStop.kind == 1) {
				seekParagraph(pos);
				float indent = getHorizontalPixels(lineStart);
				width = paragraphStyle.getTabWidth(indent + (horizontalOffset + x - leadingIndent - origin),
						canvas);
			}
		} else {
			syncFont();
			width = canvas.getTextPaint().measureText((CharSequence) SPACE_TEXT) + tabScanner.extraSpace;
		}
		return width;
	}

	/**
	 * Width of the cell at the iterator; a cell continuing a merge reports its first cell's width,
	 * which the layout walk uses to step x across merged columns.
	 */
	private int getCellWidth(Line table, BoxListIterator it) {
		TableCellBox cell = (TableCellBox) it.currentBox();
		int nextIndex = it.nextIndex();
		int width;
		if (cell.hasOffsets()) {
			int firstCell = cell.getStartOffset();
			width = firstCell != nextIndex ? ((TableCellBox) table.iteratorFor(firstCell).currentBox()).getWidth()
					: cell.getWidth();
		} else {
			width = cell.getWidth();
		}
		return width;
	}

	private int getTableScroll(Box2 box) {
		// Stored scroll of a table box; other boxes and null give 0.
		return box != null && box.getType() == Box2.TYPE_TABLE ? indexCache.get(box) : 0;
	}

	/**
	 * Scroll of the outermost table on the path, or 0 when the path is empty or does not start in
	 * a table.
	 */
	private int getOuterTableScroll(List lineList) {
		if (lineList.size() > 0) {
			BoxIterator it = (BoxIterator) lineList.get(0);
			if (it != null && it.hasNext()) {
				Box2 box = it.currentBox();
				if (box.getType() == Box2.TYPE_TABLE) {
					return indexCache.get(box);
				}
			}
		}
		return 0;
	}

	/**
	 * Returns the shared array when it is large enough. The contents may be stale, so callers
	 * write every slot before reading it.
	 */
	private final int[] obtainIntBuffer(int size) {
		return size > intBuffer.length ? new int[size] : intBuffer;
	}

	private final float[] obtainFloatBuffer(int size) {
		return size > floatBuffer.length ? new float[size] : floatBuffer;
	}

	private IntRect getScratchRect() {
		return scratchRect;
	}

	public int getDisplayMode() {
		return displayMode;
	}

	/**
	 * Width of the visible form of characters start to end in the current span's font.
	 */
	private float measureText(int start, int end) {
		CharSequence text = getVisibleText(start, end - start);
		syncFont();
		return canvas.getTextPaint().measureText(text);
	}

	/**
	 * Walks the layout from start, within height pixels below y, reporting boxes to sink. It
	 * descends into children, skips the continuation parts of merged cells, and climbs back out
	 * through popLineList until the offset reaches end or shouldStopLayout says the band is full.
	 * Shared cursors are reset first, because each walk begins at an arbitrary paragraph.
	 */
	public void layoutLines(int x, int y, int start, int height, int end, LayoutSink sink) {
		if (sink != null) {
			layoutEnd = end;
			resetParagraphState();
			textIterator.reset();
			highlightTracker.reset();
			leadingIndent = 0;
			// pathTo returns the iterator chain down to the box holding start, and startDelta is
			// how far start lies inside that box; the box's own start offset is then start minus
			// startDelta.
			if (lineManager.hasRange(start, end - start)) {
				ArgbHolder startDelta = new ArgbHolder();
				List lineList = lineManager.pathTo(start, startDelta);
				if (lineList != null) {
					int listLen = lineList.size();
					if (listLen > 0) {
						leadingIndent = getOuterTableScroll(lineList);
						sink.onLinesReady(x - leadingIndent, y, lineList);
						BoxIterator it = (BoxIterator) lineList.get(listLen - 1);
						int offset = start - startDelta.value;
						int boxX = x + getFrameWidthTotal(lineList);
						IntHolder resumeX = new IntHolder();
						IntHolder skipped = new IntHolder();
						Box2 parent = null;
						int parentOffset = 0;
						int parentY = 0;
						int boxY;
						// Inside a container, parentOffset and parentY are the container's start
						// offset and top, recovered from the iterator's offset and position within
						// it.
						if (listLen > 1) {
							if (it.hasNext()) {
								it.currentBox();
							}
							parentOffset = offset - it.getOffset();
							parent = ((BoxIterator) lineList.get(listLen - 2)).currentBox();
							parentY = y - it.getPosition();
							boxY = y;
						} else {
							boxY = y;
						}
						while (offset < end) {
							while (boxY - y < height) {
								boolean exhausted;
								// skip the continuation parts of merged cells
								while (true) {
									if (!it.hasNext()) {
										exhausted = true;
										break;
									}
									if (!isInsideMergedCell(it)) {
										exhausted = false;
										break;
									}
									// A skipped continuation cell still consumes its text length
									// and moves x by the cell width. At the last cell of a row, x
									// returns to the row start and y drops by the row height,
									// keeping coordinates in step with the table grid.
									offset += ((Box2) it.next()).getLength();
									if (offset >= end) {
										exhausted = true;
										break;
									}
									Line table = (Line) parent;
									it.previous();
									if (table != null) {
										boxX += getCellWidth(table, (BoxListIterator) it);
										int row = table.getRowIndex((BoxListIterator) it);
										if (table.isLastCellOfRow(row, (BoxListIterator) it)) {
											boxX -= table.getRowWidth(row);
											boxY += table.getRowHeight(row);
										}
									}
									it.next();
								}
								if (exhausted) {
									break;
								}
								// Every visited box is reported before any descent, with the outer
								// table's scroll removed from x.
								sink.onRegionPainted(parent, it, boxX - leadingIndent, boxY, offset, parentOffset, start, end);
								Box2 box = (Box2) it.next();
								// Entering a top-level table switches the horizontal scroll to
								// that table's stored value.
								if (parent == null && box.getType() == Box2.TYPE_TABLE) {
									leadingIndent = getTableScroll(box);
								}
								// Boxes with children are entered. Cells add their left margin and
								// top border; the parent iterator is stepped back so it still
								// names this box as current, and the child iterator is pushed on
								// the path.
								BoxIterator children = box.iterator(0);
								if (children != null && children.hasNext()) {
									int childY;
									if (box.getType() == Box2.TYPE_CELL) {
										boxX += ((TableCellBox) box).getLeftMargin();
										childY = ((TableCellBox) box).getTopBorder() + boxY;
									} else {
										childY = boxY;
									}
									it.previous();
									lineList.add(children);
									parentY = boxY;
									parentOffset = offset;
									listLen++;
									boxY = childY;
									it = children;
									parent = box;
									continue;
								}
								// Childless boxes consume their length and height; once the end
								// offset is reached the band stops early.
								offset += box.getLength();
								if (offset >= end) {
									break;
								}
								boxY += box.getHeight();
							}
							// Containers whose last child was just visited are reported as well,
							// so background sinks can close them.
							visitParents(sink, lineList, parentOffset, boxX, parentY);
							if (offset >= end) {
								continue;
							}
							// The band is full but the level has boxes left: they are skipped
							// without reporting, still adding offsets and heights. Cells first
							// rewind x to the row start and then add each row's height once.
							if (it.hasNext()) {
								it.next();
								Box2 box = (Box2) it.previous();
								if (box.getType() == Box2.TYPE_CELL) {
									Line table = (Line) parent;
									int row = table.getRowOf((TableCellBox) box);
									int cellIndex = table.rowCells[row][0];
									int index = ((TableCellBox) box).index;
									for (; cellIndex < index; cellIndex++) {
										TableCellBox cell = table.getCell(cellIndex);
										if (cell.hasOffsets() && cell.getStartOffset() != cell.index) {
											cell = table.getCell(cell.getStartOffset());
										}
										boxX -= cell.getWidth();
									}
									int lastRow = -1;
									while (it.hasNext()) {
										TableCellBox cell = (TableCellBox) it.next();
										int cellRow = table.getRowOf(cell);
										if (lastRow != cellRow) {
											boxY += table.getRowHeight(cellRow);
											lastRow = cellRow;
										}
										offset += cell.getLength();
									}
								} else if (box.getType() == Box2.TYPE_LEAF || box.getType() == Box2.TYPE_TABLE) {
									while (it.hasNext()) {
										Box2 next = (Box2) it.next();
										offset += next.getLength();
										boxY += next.getHeight();
									}
								}
							}
							// Climbs out of finished levels. skipped reports text lengths of cells
							// passed over as invisible, which the offset must include.
							boxY = popLineList(lineList, boxY, parentY, boxX, resumeX, skipped);
							if (skipped.value > 0) {
								offset += skipped.value;
							}
							if (shouldStopLayout(boxY - y, height, lineList)) {
								break;
							}
							listLen = lineList.size();
							if (listLen > 0) {
								leadingIndent = getOuterTableScroll(lineList);
								// resumeX is the x where the next visible cell starts; -1 means x
								// is recomputed from the enclosing frames.
								if (resumeX.value != -1) {
									boxX = resumeX.value;
								} else {
									boxX = getFrameWidthTotal(lineList) + x;
								}
								it = (BoxIterator) lineList.get(listLen - 1);
								if (listLen <= 1) {
									parent = null;
									parentY = -1;
									parentOffset = 0;
									continue;
								}
								parent = ((BoxIterator) lineList.get(listLen - 2)).currentBox();
								if (it.hasNext()) {
									it.currentBox();
								}
								parentY = boxY - it.getPosition();
								parentOffset = offset - it.getOffset();
							}
						}
						// The sink learns where the walk ended. The cursors and cached font are
						// reset because later calls start from other positions.
						sink.onPageChanged(boxY);
						paragraphStyle.reset();
						textIterator.reset();
						currentFont = null;
					}
				}
			}
		}
	}

	// pops finished levels off the box path and returns the y where layout continues
	private int popLineList(List lineList, int y, int parentY, int x, IntHolder resumeX,
			IntHolder skipped) {
		// A one-level path is simply emptied, which ends the walk. Otherwise the innermost level
		// is removed, and outer levels are removed until one still has boxes after its current
		// position; that level is then advanced.
		if (lineList != null && lineList.size() > 0) {
			int size = lineList.size();
			if (size != 1) {
				size--;
				if (resumeX != null) {
					resumeX.value = -1;
				}
				if (skipped != null) {
					skipped.value = -1;
				}
				lineList.remove(size);
				int skippedLength = 0;
				size--;
				BoxListIterator pending = null;
				Box2 box = null;
				BoxIterator it = null;
				for (; size >= 0; size--) {
					it = (BoxIterator) lineList.get(size);
					if (it.hasNext()) {
						box = (Box2) it.next();
						if (it.hasNext()) {
							it.previous();
							// At a cell level the next cell is taken instead. The finished cell's
							// width moves x right (wrapping to the row start with a row-height
							// step at row end), and following cells outside the visible area are
							// skipped while their lengths are counted.
							if (box.getType() != Box2.TYPE_CELL) {
								break;
							}
							pending = (BoxListIterator) it.copy();
							Line table = findEnclosingTable(lineList, size);
							if (((TableCellBox) box).hasOffsets()) {
								box = table.getCell(((TableCellBox) box).getStartOffset());
							}
							x = x - ((TableCellBox) box).getLeftMargin() + ((TableCellBox) box).getWidth();
							y -= box.getHeight() - ((TableCellBox) box).getBottomBorder();
							int row = table.getRowIndex((BoxListIterator) it);
							if (table.isLastCellOfRow(row, (BoxListIterator) it)) {
								x -= table.getRowWidth(row);
								y += table.getRowHeight(row);
								row++;
							}
							boolean visible = false;
							it.next();
							while (!visible && it.hasNext()) {
								TableCellBox cell = (TableCellBox) it.currentBox();
								int length = cell.getLength();
								if (cell.hasOffsets()) {
									cell = table.getCell(cell.getStartOffset());
								}
								if (x - leadingIndent <= layout.getVisibleRect().right
										&& x - leadingIndent + cell.getWidth() >= layout.getVisibleRect().left) {
									visible = true;
								} else {
									visible = false;
								}
								if (!visible) {
									x += cell.getWidth();
									skippedLength += length;
									if (table.isLastCellOfRow(row, (BoxListIterator) it)) {
										x -= table.getRowWidth(row);
										y += table.getRowHeight(row);
										row++;
									}
									it.next();
								}
							}
							if (resumeX != null) {
								resumeX.value = x;
							}
							if (it.hasNext()) {
								break;
							}
						} else {
							it.previous();
						}
					}
					// A cell level with no pending cell ends its row here: y moves from the cell's
					// content bottom to the row bottom and x back to the row start.
					if (box.getType() == Box2.TYPE_CELL) {
						if (pending == null) {
							Line table = findEnclosingTable(lineList, size);
							if (table != null) {
								if (((TableCellBox) box).hasOffsets()) {
									box = table.getCell(((TableCellBox) box).getStartOffset());
								}
								y = y - (box.getHeight() - ((TableCellBox) box).getBottomBorder())
										+ table.getRowHeight(table.getRowIndex((BoxListIterator) it));
								x = x + (box.getWidth() - ((TableCellBox) box).getLeftMargin())
										- table.getRowWidth(table.getRowIndex((BoxListIterator) it));
								if (resumeX != null) {
									resumeX.value = x;
								}
							}
						} else {
							pending = null;
						}
					}
					lineList.remove(size);
					parentY = -1;
				}
				if (skippedLength != 0 && skipped != null) {
					skipped.value = skippedLength;
				}
				if (size >= 0) {
					Box2 current;
					if (pending == null) {
						current = it.currentBox();
					} else {
						current = pending.currentBox();
					}
					// At the level where climbing stopped, a non-cell iterator simply advances. A
					// cell level without a pending cell moves y to the next row's top, or to the
					// row bottom after the last cell.
					if (current.getType() != Box2.TYPE_CELL) {
						it.next();
					} else {
						Line table = findEnclosingTable(lineList, size);
						if (table == null) {
							return y;
						}
						if (((TableCellBox) current).hasOffsets()) {
							current = table.getCell(((TableCellBox) current).getStartOffset());
						}
						if (pending == null) {
							int row = table.getRowIndex((BoxListIterator) it);
							if (parentY < 0) {
								// parentY is -1 once a level was removed, so the row top is
								// rebuilt from y minus the cell's content height.
								parentY = y - (current.getHeight() - ((TableCellBox) current).getBottomBorder());
							}
							it.next();
							if (!it.hasNext()) {
								y = parentY + table.getRowHeight(row);
							} else {
								it.currentBox();
								int nextRow = table.getRowIndex((BoxListIterator) it);
								int rowDelta = 0;
								if (row != nextRow) {
									int rowTop = table.getRowTop(row);
									rowDelta = table.getRowTop(nextRow) - rowTop;
								}
								y = parentY + rowDelta;
							}
						} else {
							int row = table.getRowIndex(pending);
							if (!it.hasNext()) {
								y = table.getRowHeight(row) + y;
							}
						}
					}
				}
				if (resumeX != null) {
					resumeX.value = x;
				}
				return y;
			}
			lineList.remove(0);
			if (resumeX != null) {
				resumeX.value = x;
			}
		}
		return y;
	}

	/**
	 * Only for background sinks: reports enclosing containers whose last child has just been
	 * visited, from the innermost outward. It stops at the first level that still has boxes after
	 * its current position, and rebuilds each container's top from the accumulated height.
	 */
	private void visitParents(LayoutSink sink, List lineList, int offset, int x, int y) {
		if (sink.isBackground()) {
			int index = lineList.size() - 2;
			Box2 box = null;
			Box2 parent = null;
			if (index > 0) {
				BoxIterator it = (BoxIterator) lineList.get(index);
				if (!it.hasNext()) {
					return;
				}
				box = it.currentBox();
				if (index > 0) {
					BoxIterator parentIt = (BoxIterator) lineList.get(index - 1);
					if (parentIt.hasNext()) {
						parent = parentIt.currentBox();
					}
				}
				if (box.getType() == Box2.TYPE_CELL) {
					x -= ((TableCellBox) box).getLeftMargin();
				}
				sink.onRegionChanged(parent, box, x - leadingIndent, y, offset);
				offset += box.getLength();
				if (box.getType() != Box2.TYPE_CELL) {
					y += box.getHeight();
				} else if (parent != null) {
					int nextIndex = ((BoxListIterator) it).nextIndex();
					int row = ((Line) parent).rowOfCell(nextIndex);
					y += ((Line) parent).getRowHeight(row);
					x -= ((Line) parent).getWidthUntil(row, nextIndex);
				}
			}
			for (int i = index - 1; i >= 0; i--) {
				BoxIterator it = (BoxIterator) lineList.get(i);
				if (it.hasNext()) {
					box = (Box2) it.next();
					if (it.hasNext()) {
						if (it != null) {
							it.previous();
						}
						return;
					}
					it.previous();
				}
				Box2 outer = null;
				if (i > 0) {
					BoxIterator parentIt = (BoxIterator) lineList.get(i - 1);
					if (parentIt.hasNext()) {
						outer = parentIt.currentBox();
					}
				}
				if (box.getType() == Box2.TYPE_CELL) {
					x -= ((TableCellBox) box).getLeftMargin();
					y = ((TableCellBox) box).getBottomBorder() + y;
				}
				sink.onRegionChanged(outer, box, x - leadingIndent, y - box.getHeight(), offset - box.getLength());
				if (box.getType() == Box2.TYPE_CELL && outer != null) {
					int nextIndex = ((BoxListIterator) it).nextIndex();
					int row = ((Line) outer).rowOfCell(nextIndex);
					x -= ((Line) outer).getWidthUntil(row, nextIndex);
				}
			}
		}
	}

	/**
	 * Finds the text position nearest the point x, y and fills cursor with its position, line box,
	 * table context and font metrics. It holds the layout tracker's lock so the boxes cannot
	 * change meanwhile. A layout error falls back to offset 0.
	 */
	public void findCursor(int x, int y, int start, int end, Cursor2 cursor) {
		synchronized (lineManager.getLock()) {
			horizontalOffset = 0;
			currentRun = null;
			resetParagraphState();
			textIterator.reset();
			if (lineManager.hasRange(start, end - start - 1)) {
				ArgbHolder delta = new ArgbHolder();
				int offset;
				try {
					offset = lineManager.findPosition(indexCache, start, x, y, delta);
				} catch (LayoutException e) {
					e.printStackTrace();
					offset = 0;
				}
				if (offset <= end) {
					// delta first carries the point's depth inside the found line, so subtracting
					// it gives the line's top; pathTo then reuses the holder for the offset inside
					// the line box.
					int lineY = y - delta.value;
					List lineList = lineManager.pathTo(offset, delta);
					int lineStart = offset - delta.value;
					if (lineList != null) {
						int size = lineList.size();
						if (size > 0) {
							leadingIndent = getOuterTableScroll(lineList);
							// The point is moved into unscrolled coordinates of the outer table
							// and then made relative to the innermost frame's left edge.
							int scrolledX = leadingIndent + x;
							int frameWidth = getFrameWidthTotal(lineList);
							int localX = scrolledX - frameWidth;
							BoxIterator first = (BoxIterator) lineList.get(0);
							if (first.hasNext()) {
								Box2 box = first.currentBox();
								if (box.getType() == Box2.TYPE_TABLE) {
									currentRun = box;
								}
							}
							BoxIterator last = (BoxIterator) lineList.get(size - 1);
							if (last.hasNext()) {
								Box2 box = last.currentBox();
								// The path for a text offset must end at a leaf line; anything
								// else raises AssertionError.
								if (box.getType() != Box2.TYPE_LEAF) {
									throw new AssertionError();
								}
								Box2 parent = null;
								if (size > 1) {
									BoxIterator parentIt = (BoxIterator) lineList.get(size - 2);
									if (parentIt.hasNext()) {
										parent = parentIt.currentBox();
									}
								}
								fillCursorContext(lineList, cursor);
								hitTestLine(parent, (LeafBox) box, frameWidth, lineY, lineStart, localX, cursor);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Fills cursor with the screen position of a text offset; y is the layout height from start to
	 * the offset's line, and stays 0 if the tracker raises a layout error.
	 */
	public void locateCursor(int offset, int start, int end, Cursor2 cursor) {
		int y = 0;
		synchronized (lineManager.getLock()) {
			resetParagraphState();
			textIterator.reset();
			horizontalOffset = 0;
			leadingIndent = 0;
			if (lineManager.hasRange(start, end - start - 1) && offset < end) {
				ArgbHolder delta = new ArgbHolder();
				List lineList = lineManager.pathTo(offset, delta);
				int lineStart = offset - delta.value;
				if (lineList != null) {
					int size = lineList.size();
					if (size > 0) {
						int frameWidth = getFrameWidthTotal(lineList);
						try {
							y = lineManager.getHeight(start, lineStart);
						} catch (LayoutException e) {
							e.printStackTrace();
						}
						BoxIterator last = (BoxIterator) lineList.get(size - 1);
						if (last.hasNext()) {
							Box2 box = last.currentBox();
							if (box.getType() != Box2.TYPE_LEAF) {
								throw new AssertionError();
							}
							Box2 parent = null;
							if (size > 1) {
								BoxIterator parentIt = (BoxIterator) lineList.get(size - 2);
								if (parentIt.hasNext()) {
									parent = parentIt.currentBox();
								}
							}
							fillCursorContext(lineList, cursor);
							locateInLine(parent, (LeafBox) box, frameWidth, y, lineStart, offset - lineStart, cursor);
						}
					}
				}
			}
		}
	}

	/**
	 * Walks the line chunk by chunk, subtracting each chunk's width from the distance to the
	 * target, until a chunk contains the target. The cursor's text position collects the
	 * characters passed, and its x is the pen position at that point.
	 */
	private void hitTestLine(Box2 parent, LeafBox line, int x, int y, int lineStart, int targetX,
			Cursor2 cursor) {
		int paragraphEnd = lineStart + document.getSpanLength(lineStart, PropertyScope.paragraphProperties);
		tabScanner.reset();
		seekParagraph(lineStart);
		int indent = measureLineStart(parent, line, lineStart, tabScanner, null);
		tabScanner.scan(lineStart, line.getLengthWithoutSpaces(), document);
		boolean rtl = paragraphStyle.isRightToLeft();
		cursor.y = y;
		cursor.boxY = y;
		cursor.x = x + indent;
		cursor.box = line;
		cursor.offsetOfRow = lineStart;
		cursor.textPos = lineStart;
		cursor.upBoxOffset = 1;
		cursor.downBoxOffset = 1;
		cursor.rtol = false;
		if (cursor.cell != null) {
			// The cell offset is stored so the caller can relate line coordinates to the cell's
			// padded interior.
			cursor.cellX = cursor.cell.getLeftMargin() - x - cursor.cell.getLeftPadding();
		}
		int remaining;
		if (!rtl) {
			remaining = targetX - indent;
		} else {
			// A right-to-left hit right of the line start returns with the cursor at the line
			// start.
			if (targetX > indent + x) {
				textIterator.seek(documentModel, document, lineStart);
				setCursorMetrics(cursor, line);
				return;
			}
			remaining = indent + x - targetX;
		}
		int lineEnd = line.getLength() + lineStart;
		int textEnd = lineStart + line.getLengthWithoutSpaces();
		// A line that ends its paragraph excludes the terminator, so a hit past the text lands
		// before it rather than after.
		if (lineEnd == paragraphEnd) {
			lineEnd--;
		}
		int spanRemaining = 0;
		IntHolder consumed = new IntHolder();
		FloatHolder advance = new FloatHolder();
		int nextTab = tabScanner.nextPosition();
		boolean newSpan = true;
		float penX = cursor.x;
		textIterator.seek(documentModel, document, lineStart);
		int pos = lineStart;
		float previousShift = 0.0F;
		while (pos < lineEnd) {
			float shift;
			if (newSpan) {
				textIterator.seek(documentModel, document, pos);
				spanRemaining = textIterator.getSpanEnd() - pos + 1;
				if (textIterator.isRightToLeft() == rtl) {
					shift = 0.0F;
					penX += previousShift;
				} else if (previousShift == 0.0F) {
					shift = measureRunWidth(pos, textEnd, !rtl);
					// Inside an opposite-direction run, the distance is mirrored within the run: a
					// run 50 wide hit 10 pixels in becomes 40 from the run's own start.
					if (remaining < shift) {
						remaining = (int) (shift - remaining);
					}
					if (rtl) {
						shift = -shift;
					}
					penX += shift;
				} else {
					shift = previousShift;
				}
			} else {
				shift = previousShift;
			}
			int count;
			if (textIterator.isPicture()) {
				advance.value = 0.0F;
				consumed.value = 0;
				int pictureWidth;
				if (rtl) {
					pictureWidth = (int) measureClampedWidth(penX, penX - x);
				} else {
					pictureWidth = (int) measureClampedWidth(penX, line.getWidth() - penX + indent);
				}
				// The cursor passes a picture only when the target lies beyond half its width; if
				// the target is within the picture, the walk stops on the nearer side.
				if (pictureWidth / 2 < remaining) {
					advance.value = pictureWidth;
					consumed.value = spanRemaining;
				}
				penX = (rtl ? -advance.value : advance.value) + penX;
				if (pictureWidth >= remaining) {
					cursor.textPos += consumed.value;
					break;
				}
				count = spanRemaining;
			} else if (nextTab == pos) {
				count = 1;
				boolean hit = hitTestTab(tabScanner.current(), remaining, pos, consumed, advance,
						rtl ? (float) x + line.getWidth() - penX : penX, indent, lineStart);
				penX = (rtl ? -advance.value : advance.value) + penX;
				if (hit) {
					cursor.textPos += consumed.value;
					break;
				}
				nextTab = tabScanner.nextPosition();
			} else {
				if (pos + spanRemaining > lineEnd) {
					count = lineEnd - pos;
				} else {
					count = spanRemaining;
				}
				if (nextTab <= pos + count && nextTab > pos) {
					count = nextTab - pos;
					newSpan = false;
				}
				boolean hit = hitTestText(remaining, pos, count, consumed, advance);
				// Opposite-direction chunks move the pen left, so the final cursor x mirrors the
				// visual layout.
				penX = (textIterator.isRightToLeft() ? -advance.value : advance.value) + penX;
				if (hit) {
					cursor.textPos += consumed.value;
					break;
				}
			}
			cursor.textPos += consumed.value;
			// The distance left shrinks by what the chunk consumed; a target beyond the line end
			// leaves the cursor after its last character.
			remaining = (int) (remaining - advance.value);
			pos += count;
			spanRemaining -= count;
			if (spanRemaining <= 0) {
				newSpan = true;
			}
			previousShift = shift;
		}
		// The cursor direction and metrics come from the span where the walk stopped, so the caret
		// takes that span's font height.
		cursor.rtol = textIterator.isRightToLeft();
		cursor.x = (int) (0.5F + penX);
		setCursorMetrics(cursor, line);
	}

	/**
	 * Moves the pen over the first length characters of the line to find the cursor x for an
	 * offset. It uses the same chunk, tab, picture and direction rules as drawing, and stops
	 * inside the chunk that holds the offset.
	 */
	private void locateInLine(Box2 parent, LeafBox line, int x, int y, int lineStart, int length,
			Cursor2 cursor) {
		tabScanner.reset();
		seekParagraph(lineStart);
		int indent = measureLineStart(parent, line, lineStart, tabScanner, null);
		tabScanner.scan(lineStart, line.getLengthWithoutSpaces(), document);
		boolean rtl = paragraphStyle.isRightToLeft();
		cursor.y = y;
		cursor.boxY = y;
		cursor.x = x + indent;
		cursor.box = line;
		cursor.offsetOfRow = lineStart;
		cursor.textPos = lineStart + length;
		cursor.upBoxOffset = 1;
		cursor.downBoxOffset = 1;
		cursor.rtol = false;
		if (cursor.cell != null) {
			cursor.cellX = x - cursor.cell.getLeftMargin() - cursor.cell.getLeftPadding();
		}
		int lineEnd = lineStart + line.getLength();
		FloatHolder advance = new FloatHolder();
		int nextTab = tabScanner.nextPosition();
		boolean newSpan = true;
		float penX = cursor.x;
		textIterator.seek(documentModel, document, lineStart);
		if (length > 0) {
			int pos = lineStart;
			int spanRemaining = 0;
			float runShift = 0.0F;
			while (pos < lineEnd) {
				if (newSpan) {
					textIterator.seek(documentModel, document, pos);
					spanRemaining = textIterator.getSpanEnd() - pos + 1;
					if (textIterator.isRightToLeft() == rtl) {
						penX += runShift;
						runShift = 0.0F;
					} else if (runShift == 0.0F) {
						runShift = measureRunWidth(pos, lineEnd, !rtl);
						if (rtl) {
							runShift = -runShift;
						}
						penX += runShift;
					}
				}
				int count;
				if (!textIterator.isPicture()) {
					if (nextTab != pos) {
						if (pos + spanRemaining > lineEnd) {
							count = lineEnd - pos;
						} else {
							count = spanRemaining;
						}
						if (nextTab < pos + count && nextTab > pos) {
							count = nextTab - pos;
							newSpan = false;
						}
						boolean reached = advanceText(length, pos, count, advance);
						if (!textIterator.isRightToLeft()) {
							penX += advance.value;
						} else {
							penX -= advance.value;
						}
						if (reached) {
							break;
						}
					} else {
						boolean reached = advanceTab(tabScanner.current(), length, pos, advance, penX, indent,
								lineStart);
						if (!rtl) {
							penX += advance.value;
						} else {
							penX -= advance.value;
						}
						if (reached) {
							break;
						}
						nextTab = tabScanner.nextPosition();
						count = 1;
					}
				} else {
					// Picture spans are atomic: an offset falling inside one stops the walk before
					// the picture.
					if (length < spanRemaining) {
						break;
					}
					advance.value = (int) measureClampedWidth(penX, line.getWidth() - (penX - indent));
					if (!rtl) {
						penX += advance.value;
						count = spanRemaining;
					} else {
						penX -= advance.value;
						count = spanRemaining;
					}
				}
				pos += count;
				length -= count;
				spanRemaining -= count;
				if (spanRemaining <= 0) {
					newSpan = true;
				}
			}
			cursor.rtol = textIterator.isRightToLeft();
			cursor.x = (int) (0.5F + penX);
			setCursorMetrics(cursor, line);
			return;
		}
		// A zero length keeps the cursor at the line start, with metrics from the line's first
		// span.
		setCursorMetrics(cursor, line);
	}

	/**
	 * Returns true when the target distance falls within the chunk, setting consumed to the
	 * characters before it and advance to their width. Text is split with breakText, and one more
	 * character is taken if the target is past its middle: with 20 pixels fitting two characters
	 * and a 10-pixel third, a target of 25 stays at 2. Symbol chunks count as one unit split at
	 * half width.
	 */
	private boolean hitTestText(int target, int start, int length, IntHolder consumed,
			FloatHolder advance) {
		boolean more = true;
		boolean hit = false;
		CharSequence text = getVisibleText(start, length);
		boolean symbol = textIterator.isSymbol();
		syncFont();
		float width = canvas.getTextPaint().measureText(text);
		if (width >= target) {
			FloatHolder fitted = new FloatHolder();
			int count;
			if (!symbol) {
				count = canvas.getTextPaint().breakText(text, target, fitted);
				if (count == text.length()) {
					more = false;
				}
				if (more) {
					float charWidth = canvas.getTextPaint().measureCharAt(text, count);
					if (target - fitted.value > charWidth / 2.0F) {
						fitted.value = charWidth + fitted.value;
						count++;
					}
				}
				hit = more;
			} else {
				fitted.value = 0.0F;
				if (target > width / 2.0F) {
					fitted.value += width;
					count = 1;
				} else {
					count = 0;
				}
				hit = true;
			}
			if (consumed != null) {
				consumed.value = count;
			}
			if (advance != null) {
				advance.value = fitted.value;
			}
		} else {
			if (consumed != null) {
				consumed.value = length;
			}
			if (advance != null) {
				advance.value = width;
			}
		}
		return hit;
	}

	/**
	 * When the offset lies within the chunk, only its first remaining characters are measured
	 * (symbols whole) and true is returned; otherwise the whole chunk width is returned.
	 */
	private boolean advanceText(int remaining, int start, int length, FloatHolder advance) {
		boolean reached = false;
		CharSequence text = getVisibleText(start, length);
		syncFont();
		if (length >= remaining) {
			float width = !textIterator.isSymbol() ? canvas.getTextPaint().measureRange(text, 0, remaining)
					: canvas.getTextPaint().measureText(text);
			if (advance != null) {
				advance.value = width;
			}
			reached = true;
		} else {
			float width = canvas.getTextPaint().measureText(text);
			if (advance != null) {
				advance.value = width;
			}
		}
		return reached;
	}

	/**
	 * A tab is passed when the target lies beyond half its width; a target in the first half stops
	 * before it with zero advance. Either way the target is inside the tab, so true is returned; a
	 * wider target consumes the tab and returns false.
	 */
	private boolean hitTestTab(SpacePoint tabStop, int target, int pos, IntHolder consumed,
			FloatHolder advance, float x, int origin, int paragraphOffset) {
		float width = 0.0F;
		if (tabStop.kind != 0) {
			if (tabStop.kind == 1) {
				int indent = getHorizontalPixels(paragraphOffset);
				width = paragraphStyle.getTabWidth(indent + (horizontalOffset + x - leadingIndent - origin),
						canvas);
			}
		} else {
			syncFont();
			width = canvas.getTextPaint().measureText((CharSequence) SPACE_TEXT) + tabScanner.extraSpace;
		}
		boolean hit;
		if (width >= target) {
			if (target <= width / 2.0F) {
				if (consumed != null) {
					consumed.value = 0;
				}
				if (advance != null) {
					advance.value = 0.0F;
				}
			} else {
				if (consumed != null) {
					consumed.value = 1;
				}
				if (advance != null) {
					advance.value = width;
				}
			}
			hit = true;
		} else {
			if (consumed != null) {
				consumed.value = 1;
			}
			if (advance != null) {
				advance.value = width;
			}
			hit = false;
		}
		return hit;
	}

	private boolean advanceTab(SpacePoint tabStop, int remaining, int pos, FloatHolder advance,
			float x, int origin, int paragraphOffset) {
		// With characters still to go the tab's full width is added and false returned; at zero
		// remaining the walk stops before the tab without moving.
		if (remaining != 0) {
			float width;
			if (tabStop.kind != 0) {
				if (tabStop.kind == 1) {
					float indent = getHorizontalPixels(paragraphOffset);
					width = paragraphStyle.getTabWidth(indent + (horizontalOffset + x - leadingIndent - origin),
							canvas);
				} else {
					width = 0.0F;
				}
			} else {
				syncFont();
				width = canvas.getTextPaint().measureText((CharSequence) SPACE_TEXT) + tabScanner.extraSpace;
			}
			if (advance != null) {
				advance.value = width;
			}
			return false;
		}
		if (advance != null) {
			advance.value = 0.0F;
		}
		return true;
	}

	private void seekParagraph(int offset) {
		paragraphStyle.seek(documentModel, document, offset);
	}

	public boolean isFormattingMarksShown() {
		return formattingMarksShown;
	}

	// true when the iterator points at a cell covered by an earlier merged cell
	private boolean isInsideMergedCell(BoxIterator it) {
		boolean inside;
		if (it.hasNext()) {
			Box2 box = it.currentBox();
			// Only cells with merge offsets can be continuations; the cell is inside when its
			// position in the row list differs from the merge's first cell.
			inside = box.getType() == Box2.TYPE_CELL
					? ((TableCellBox) box).hasOffsets()
							? ((BoxListIterator) it).nextIndex() != ((TableCellBox) box).getStartOffset()
							: false
					: false;
		} else {
			inside = false;
		}
		return inside;
	}

	/**
	 * Returns false while height remains. Once it is used up, a path through two or more tables
	 * keeps going, a path through one table and a cell stops only at its row's last cell, and any
	 * other path stops.
	 */
	private boolean shouldStopLayout(int usedHeight, int height, List lineList) {
		BoxListIterator cellIt = null;
		if (usedHeight >= height) {
			int size = lineList.size();
			int i = 0;
			Line table = null;
			for (; i < size; i++) {
				BoxIterator it = (BoxIterator) lineList.get(i);
				if (it.hasNext()) {
					Box2 box = it.currentBox();
					if (box.getType() != Box2.TYPE_TABLE) {
						if (box.getType() == Box2.TYPE_CELL) {
							cellIt = (BoxListIterator) it;
						}
					} else {
						if (table != null) {
							return false;
						}
						table = (Line) box;
					}
				}
			}
			return i >= size ? table != null && cellIt != null ? table.isLastCellOfRow(table.getRowIndex(cellIt), cellIt)
					: true : false;
		}
		return false;
	}

	/**
	 * Drops the references to canvas, layout, tracker, document and helpers; the painting and
	 * hit-testing methods dereference these, so they cannot be called afterwards.
	 */
	public void release() {
		canvas = null;
		layout = null;
		lineManager = null;
		document = null;
		documentModel = null;
		scratchRect = null;
		drawVisitor = null;
		measureVisitor = null;
		glyphSource = null;
	}

	/**
	 * Nearest table box above the given path level, searching outward; with index 0 or a null list
	 * the result is null.
	 */
	private Line findEnclosingTable(List lineList, int index) {
		Line table = null;
		Box2 box = null;
		if (lineList != null) {
			for (int i = index - 1; i >= 0; i--) {
				box = ((BoxIterator) lineList.get(i)).currentBox();
				if (box.getType() == Box2.TYPE_TABLE) {
					break;
				}
			}
			table = (Line) box;
			return table;
		}
		return table;
	}

	/**
	 * A null clip means the visible rectangle.
	 */
	private void restoreClip(IntRect clip) {
		if (clip == null) {
			canvas.setClip(layout.getVisibleRect());
		} else {
			canvas.setClip(clip);
		}
	}

	/**
	 * Sets the current table to the top-level table at point x, y, or clears it. It holds the
	 * tracker's lock and treats a layout error as offset 0.
	 */
	public void updateCurrentTable(int x, int y, int start, int end) {
		synchronized (lineManager.getLock()) {
			horizontalOffset = -x;
			currentRun = null;
			if (lineManager.hasRange(start, end - start - 1)) {
				ArgbHolder delta = new ArgbHolder();
				int offset;
				try {
					offset = lineManager.findPosition(indexCache, start, x, y, delta);
				} catch (LayoutException e) {
					e.printStackTrace();
					offset = 0;
				}
				if (offset <= end) {
					Box2 box = lineManager.getNodeAt(offset);
					if (box != null && box.getType() == Box2.TYPE_TABLE) {
						currentRun = box;
					}
				}
			}
		}
	}

	private void setCursorMetrics(Cursor2 cursor, LeafBox line) {
		textIterator.applyTo(canvas);
		cursor.ascent = (int) (0.5 + canvas.getTextPaint().getAscent());
		cursor.height = (int) (0.999 + canvas.getTextPaint().getLineHeight());
		if (cursor.height > line.getHeight()) {
			cursor.height = line.getHeight();
			cursor.ascent = (int) (cursor.height - canvas.getTextPaint().getDescent());
			if (cursor.ascent < 0) {
				cursor.ascent = 0;
			}
		}
	}

	/**
	 * Fills use the given colour in mode 0 and in unknown modes; modes 1 and 2 replace every fill
	 * with their fixed background.
	 */
	private void setFillColor(int color) {
		switch (displayMode) {
		case 0:
			canvas.setColor(color);
			break;
		case 1:
			canvas.setColor(DARK_GRAY_BACKGROUND);
			break;
		case 2:
			canvas.setColor(LIGHT_GREEN_BACKGROUND);
			break;
		default:
			canvas.setColor(color);
			break;
		}
	}

	/**
	 * In mode 0 the paint colour is changed only when forced to black, so span colours are kept
	 * for runs; modes 1 and 2 always use their fixed text colours and unknown modes force black.
	 */
	private void setTextColorForMode(boolean force) {
		switch (displayMode) {
		case 0:
			if (force) {
				canvas.getTextPaint().setColor(BLACK);
			}
			break;
		case 1:
			canvas.getTextPaint().setColor(GRAY_TEXT);
			break;
		case 2:
			canvas.getTextPaint().setColor(DARK_GREEN_TEXT);
			break;
		default:
			canvas.getTextPaint().setColor(BLACK);
			break;
		}
	}

	/**
	 * Narrows the clip to one line's band. In a cell the left edge moves out by the margin minus
	 * the padding, so text may use the padded area without crossing into neighbouring cells.
	 */
	private void clipToLine(Box2 parent, LeafBox line, int x, int y) {
		IntRect bounds = getScratchRect();
		bounds.top = y;
		bounds.bottom = line.getHeight() + y;
		bounds.left = x;
		if (parent != null) {
			if (parent.getType() != Box2.TYPE_CELL) {
				bounds.right = parent.getWidth() + x;
			} else {
				bounds.left -= ((TableCellBox) parent).getLeftMargin() - ((TableCellBox) parent).getLeftPadding();
				bounds.right = (int) (0.5 + (bounds.left + parent.getWidth())
						- ((TableCellBox) parent).getLeftPadding());
			}
		} else {
			bounds.right = layout.getVisibleRect().width() + x;
		}
		canvas.intersectClip(bounds);
	}

	/**
	 * Stores a horizontal scroll for a box; a null box is ignored.
	 */
	public void setScroll(Box2 box, int scroll) {
		if (box != null) {
			indexCache.put(box, scroll);
		}
	}

	/**
	 * Stores the scroll for the current table, and does nothing when no table is current.
	 */
	public void setCurrentScroll(int scroll) {
		if (currentRun != null) {
			indexCache.put(currentRun, scroll);
		}
	}

	/**
	 * Reapplies the span's text properties only when the style object differs by identity from the
	 * last one applied, avoiding repeated paint setup for runs in the same style.
	 */
	private void syncFont() {
		StyleBase font = textIterator.getTextProperties();
		if (currentFont != font) {
			textIterator.applyTo(canvas);
			currentFont = font;
		}
	}

	/**
	 * Derives the cursor's table context from the path: the innermost cell and table, the number
	 * of tables, and the outermost table when the path starts in one. Up and down offsets become
	 * the innermost cell's top or bottom border plus 1.5, truncated, when the line is the cell's
	 * first or last; a border of 2 gives 3.
	 */
	private void fillCursorContext(List lineList, Cursor2 cursor) {
		cursor.cell = null;
		cursor.table = null;
		cursor.upBoxOffset = 1;
		cursor.downBoxOffset = 1;
		cursor.parentTable = null;
		int size = lineList.size();
		if (size > 0) {
			int index = size - 1;
			size--;
			BoxIterator last = (BoxIterator) lineList.get(size);
			boolean firstInCell = !last.hasPrevious();
			int tableDepth;
			boolean lastInCell;
			boolean cellFound;
			if (last.hasNext()) {
				last.next();
				lastInCell = !last.hasNext();
				last.previous();
				cellFound = false;
				tableDepth = 0;
			} else {
				tableDepth = 0;
				lastInCell = false;
				cellFound = false;
			}
			for (; index >= 0; index--) {
				BoxIterator it = (BoxIterator) lineList.get(index);
				if (it.hasNext()) {
					Box2 box = it.currentBox();
					if (box.getType() != Box2.TYPE_CELL) {
						if (box.getType() == Box2.TYPE_TABLE) {
							if (cursor.table == null) {
								cursor.table = box;
							}
							tableDepth++;
						}
					} else {
						if (!cellFound) {
							cellFound = true;
							if (lastInCell) {
								cursor.downBoxOffset = (int) (1.5 + ((TableCellBox) box).getBottomBorder());
							}
							if (firstInCell) {
								cursor.upBoxOffset = (int) (1.5 + ((TableCellBox) box).getTopBorder());
							}
						}
						if (cursor.cell == null) {
							cursor.cell = (TableCellBox) box;
						}
					}
				}
			}
			cursor.tableLevel = tableDepth;
			BoxIterator outer = (BoxIterator) lineList.get(0);
			if (outer.hasNext()) {
				Box2 box = outer.currentBox();
				if (box.getType() == Box2.TYPE_TABLE) {
					cursor.parentTable = box;
				}
			}
		}
	}

	/**
	 * Takes effect on the next fill or text-colour change; values other than 1 and 2 use document
	 * fills.
	 */
	public void setDisplayMode(int displayMode) {
		this.displayMode = displayMode;
	}

	/**
	 * Controls whether pilcrows, tab arrows and symbol marks are drawn and which replacement text
	 * symbols get.
	 */
	public void setFormattingMarksShown(boolean formattingMarksShown) {
		this.formattingMarksShown = formattingMarksShown;
	}
}
