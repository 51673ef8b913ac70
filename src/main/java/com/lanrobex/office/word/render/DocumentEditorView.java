package com.lanrobex.office.word.render;

import android.graphics.Canvas;

import com.lanrobex.office.text.symbols.SpecialChars;
import com.lanrobex.office.word.WordEditorView;
import com.lanrobex.office.word.ZoomController;
import com.lanrobex.office.word.changes.ChangeListener;
import com.lanrobex.office.word.changes.Cursor2;
import com.lanrobex.office.word.changes.LayoutChangeTracker;
import com.lanrobex.office.word.changes.SpanInfo;
import com.lanrobex.office.word.changes.TableLayout;
import com.lanrobex.office.word.changes.TextLayoutRenderer;
import com.lanrobex.office.word.documentModel.Document;
import com.lanrobex.office.word.documentModel.Document2;
import com.lanrobex.office.word.documentModel.DocumentWriter;
import com.lanrobex.office.word.documentModel.implementation.DocumentContent;
import com.lanrobex.office.word.documentModel.implementation.FileDocumentSource;
import com.lanrobex.office.word.documentModel.implementation.PropertyRun;
import com.lanrobex.office.word.documentModel.properties.DefaultProperties;
import com.lanrobex.office.word.documentModel.properties.FieldCodes;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.documentModel.properties.ListProperties;
import com.lanrobex.office.word.documentModel.properties.PropertyGroup;
import com.lanrobex.office.word.documentModel.properties.PropertyScope;
import com.lanrobex.office.word.documentModel.properties.PropertyValue;
import com.lanrobex.office.word.documentModel.properties.SpanPropertyResolver;
import com.lanrobex.office.word.documentModel.properties.StyleBase;
import com.lanrobex.office.word.documentModel.properties.StringValue;
import com.lanrobex.office.word.io.DocumentOpener;
import com.lanrobex.office.word.layout.Box2;
import com.lanrobex.office.word.layout.LayoutException;
import com.lanrobex.office.word.layout.LeafBox;
import com.lanrobex.office.word.layout.measure.TextMeasurer;
import com.lanrobex.office.word.render.canvas.RenderCanvas;
import com.lanrobex.office.word.render.geometry.IntRect;
import com.lanrobex.office.word.render.host.EditorHost;
import com.lanrobex.office.word.task.AbstractDocumentWorker;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Stack;
import java.util.Timer;

/**
 * The editor core behind WordEditorView. It owns the layout (a LayoutChangeTracker whose
 * background thread breaks the paragraphs into lines at the view's width, through a TableLayout),
 * the renderer (TextLayoutRenderer), the selection, the vertical scroll and the horizontal scroll
 * of a wide table, and the zoom; edits go to the document through its DocumentWriter, whose
 * observer the tracker is.
 *
 * Coordinates: "view" points are relative to the view's top left; "document" points add the
 * scroll, so y runs from the top of the first line. The visible rectangle is kept in view
 * coordinates and the document is drawn with its origin at (0, -scrollY).
 */
public class DocumentEditorView implements ZoomController, ChangeListener {
	/** What the layout's first pass measures before the view has a size. */
	private static final int DEFAULT_WIDTH = 320;

	public final ViewCallbacks hostView;
	final EditorHost host;
	public ScrollAnimator scroller;
	public int scrollX;
	public int scrollY;
	/** The caret's blink phase: true while it shows. CaretBlinkTask flips it. */
	public boolean needsRepaint;
	public TextLayoutRenderer renderer;
	/** Character properties picked on the toolbar for the next typed text; a tap drops them. */
	public StyleBase pendingAttributes;

	private final Timer timer = new Timer(true);
	private final IntRect visibleRect = new IntRect();
	private final RenderCanvas canvas;
	/** The layout thread measures with its own paint, so it never races the drawing. */
	private final TextMeasurer measurer;
	private final Selection selection = new Selection();
	private final PageMetrics pageMetrics = new PageMetrics();
	private final Cursor2 lastHit = new Cursor2();
	private LayoutChangeTracker layout;
	private TableLayout pages;
	/** The width and zoom the lines were last broken at. */
	private int laidOutWidth;
	private float laidOutZoom;
	private Document document;
	private Document2 model;
	private float zoom = 1.0F;
	/** While a pinch runs, the scale the page is previewed at without a new layout; 0 otherwise. */
	private float previewScale;
	private int composingStart = -1;
	private int keyState;
	private int extraTop;
	private int extraBottom;
	private int dragTop;
	private int dragBottom;
	private boolean handlesShown;
	private boolean locked;
	private boolean editing;
	private boolean selectMode;

	public DocumentEditorView(WordEditorView view, EditorHost host) {
		this.hostView = view;
		this.host = host;
		canvas = new RenderCanvas(host.getDensity(), host.getImageLoader());
		measurer = new TextMeasurer(host.getDensity(), host.getImageLoader());
		// The first blink comes after 500 ms, and each later one 500 ms after that. The daemon
		// timer does not keep the process alive.
		timer.schedule(new CaretBlinkTask(this), 500L, 500L);
	}

	/**
	 * Shows a document. One whose reader still runs is laid out once the load ends
	 * (onLoadFinished): its paragraphs and tables change under the layout thread while they arrive.
	 */
	public void attachDocument(Document content, Document2 styles) {
		// The old tracker is disposed before it is dropped. With renderer null, paint draws
		// nothing until the next layout.
		if (layout != null) {
			layout.dispose();
		}
		layout = null;
		renderer = null;
		document = content;
		model = styles;
		// Offsets and scroll of the previous document do not apply to this one.
		selection.anchor = selection.caret = 0;
		scrollX = scrollY = 0;
		// A null document, or one still loading, leaves layout and renderer null.
		if (content != null && !isLoading(styles)) {
			startLayout();
		}
	}

	private static boolean isLoading(Document2 styles) {
		Object reader = styles instanceof DocumentContent ? ((DocumentContent) styles).getPendingObject() : null;
		// Counts as loading while the pending object is a worker whose model is still set.
		return reader instanceof AbstractDocumentWorker && ((AbstractDocumentWorker) reader).model != null;
	}

	private void startLayout() {
		pages = new TableLayout();
		pages.setConverter(measurer);
		laidOutWidth = layoutWidth();
		laidOutZoom = zoom;
		// Zoom and width go to the measurer and the table before the tracker is built, because the
		// tracker starts laying out from them.
		measurer.setZoom(zoom);
		pages.setTableWidth(laidOutWidth);
		layout = new LayoutChangeTracker(model, document, pages, this);
		renderer = new TextLayoutRenderer(this, canvas, layout, document, model);
		hostView.onLayoutComplete();
	}

	/** The load has ended: a document attached while it was loading is laid out now. */
	public void onLoadFinished() {
		// The null check keeps a document that was laid out at attach from being laid out twice.
		if (layout == null && document != null) {
			startLayout();
		}
	}

	/** The layout thread laid out [start, start + length): the view measures and draws again. */
	@Override
	public void onChanged(int start, int length) {
		hostView.onLayoutComplete();
		invalidateView();
	}

	public Document getDocument() {
		return document;
	}

	public DocumentWriter getWriter() {
		return document instanceof DocumentWriter ? (DocumentWriter) document : null;
	}

	public boolean hasLayout() {
		return layout != null;
	}

	/** True once every character has its lines; hit tests and drawing need it. */
	public boolean isLaidOut() {
		// The boxes hold the whole text: the tracker's first pass has run (nothing is pending before it).
		return layout != null && layout.hasRange(0, document.getLength() - 1)
				&& layout.getNodeAt(document.getLength() - 1) != null;
	}

	public LayoutChangeTracker getLayoutTracker() {
		return layout;
	}

	public Timer getTimer() {
		return timer;
	}

	public IntRect getVisibleRect() {
		return visibleRect;
	}

	/** The width the lines are broken at, in pixels: the view's. */
	public int getContentWidth() {
		return visibleRect.width();
	}

	private int layoutWidth() {
		// Before the view has a size, lines are broken at DEFAULT_WIDTH converted to pixels.
		return visibleRect.width() > 0 ? visibleRect.width() : (int) measurer.dipToPixels(DEFAULT_WIDTH);
	}

	public void setRenderSize(int left, int top, int right, int bottom) {
		visibleRect.left = left;
		visibleRect.top = top;
		visibleRect.right = right;
		visibleRect.bottom = bottom;
	}

	/** Breaks the lines again when the width or the zoom they were broken at has changed. */
	public void reflowLayout() {
		if (layout == null) {
			return;
		}
		if (laidOutWidth != layoutWidth() || laidOutZoom != zoom) {
			laidOutWidth = layoutWidth();
			laidOutZoom = zoom;
			measurer.setZoom(zoom);
			pages.setTableWidth(laidOutWidth);
			// Drops every line, so the tracker breaks them again at the new width and zoom.
			layout.clearAll();
		}
		// Clamps the scroll again, because a new width or zoom changes the height.
		scrollTo(scrollX, scrollY);
	}

	public void paint(Canvas target) {
		if (renderer == null) {
			return;
		}
		if (previewScale > 0) {
			// The lines stay broken at zoom, and the canvas is scaled by the ratio. At zoom 1.0
			// with a pinch at 1.5, the page is drawn 1.5 times larger without a new layout.
			target.scale(previewScale / zoom, previewScale / zoom);
		}
		int length = document.getLength();
		int height = scrollY + visibleRect.height();
		canvas.setCanvas(target, visibleRect);
		// Measures and draws from document y 0 to the view's bottom, with the origin moved up by
		// scrollY.
		renderer.measureRange(0, -scrollY, 0, height, length);
		renderer.drawRange(0, -scrollY, 0, height, length);
		// The caret shows only in its blink phase, with an empty selection, no handles and the
		// focus on the host view.
		if (needsRepaint && selection.isEmpty() && !handlesShown && hostView.hasFocus()) {
			Cursor2 caret = locate(selection.caret);
			if (caret != null) {
				renderer.drawBracket(0, -scrollY, caret, 0);
			}
		}
		canvas.release();
	}

	/** Drops a pinch preview and draws again. */
	public void cancelPendingPaint() {
		invalidateView();
	}

	public void invalidateView() {
		hostView.toggleCaret();
	}

	// ---- zoom and scroll

	public float getZoom() {
		return zoom;
	}

	public float getZoomLevel() {
		return zoom;
	}

	public void setZoom(float zoom) {
		this.zoom = zoom;
		canvas.setZoom(zoom);
		previewScale = 0;
		reflowLayout();
	}

	/** A pinch begins: the layout stays at the current zoom while the preview scale follows. */
	@Override
	public void stop() {
		// The preview starts at the current zoom, so the ratio in paint is 1 until setScale is
		// called.
		previewScale = zoom;
	}

	@Override
	public void setScale(double scale) {
		previewScale = (float) scale;
		invalidateView();
	}

	/** The pinch ended; the caller commits the zoom with setZoom and reflowLayout. */
	@Override
	public void start() {
		previewScale = 0;
	}

	public int getScrollY() {
		return scrollY;
	}

	/** The horizontal scroll: that of the wide table last touched. */
	public int getRenderOffsetX() {
		return scrollX;
	}

	/** The laid-out height of the whole document, in pixels; 0 until every line is laid out. */
	public int getMaxScrollY() {
		if (!isLaidOut()) {
			return 0;
		}
		try {
			return layout.getHeight(0, document.getLength());
		} catch (LayoutException e) {
			return 0;
		}
	}

	/** Horizontal scroll range: getMinScrollX() .. getLayoutTop(). */
	public int getMinScrollX() {
		return 0;
	}

	public int getLayoutTop() {
		return renderer == null ? 0 : renderer.getScrollOffset();
	}

	/** Vertical scroll range: getTopScrollLimit() .. getMaxScrollX(). */
	public int getTopScrollLimit() {
		// Negative, so the content can be pulled down far enough to show a handle above the first
		// line.
		return -extraTop;
	}

	public int getMaxScrollX() {
		// A 3000 pixel document in a 1000 pixel view with 100 below scrolls to 2100. A document
		// shorter than the view still scrolls by extraBottom.
		return Math.max(0, getMaxScrollY() - visibleRect.height()) + extraBottom;
	}

	/** The room below the content that the end handle takes. */
	public int getRightPadding() {
		return extraBottom;
	}

	/** Room above and below the content, so that the selection handles can be scrolled into view. */
	public void setScrollOffset(int top, int bottom) {
		extraTop = top;
		extraBottom = bottom;
	}

	/** View.scrollTo of the host view lands here. */
	public void scrollToView(int x, int y) {
		scrollTo(x, y);
	}

	public int clampX(int x) {
		return Math.max(getMinScrollX(), Math.min(x, getLayoutTop()));
	}

	public int clampY(int y) {
		return Math.max(getTopScrollLimit(), Math.min(y, getMaxScrollX()));
	}

	/**
	 * Takes x and y as given; scrollTo is the path that clamps them.
	 */
	public void setScrollPosition(int x, int y) {
		scrollX = x;
		scrollY = y;
		if (renderer != null) {
			// The renderer gets only x, the sideways scroll of the wide table.
			renderer.setCurrentScroll(x);
		}
		invalidateView();
	}

	public void scrollTo(int x, int y) {
		setScrollPosition(clampX(x), clampY(y));
	}

	public void scrollBy(int dx, int dy) {
		scrollTo(scrollX + dx, scrollY + dy);
	}

	/** Scrolls smoothly by (dx, dy), to keep the selection in view. */
	public void moveSelectionBy(int dx, int dy) {
		// A new animator replaces any running one.
		scroller = new ScrollAnimator(this);
		scroller.start(clampX(scrollX + dx), clampY(scrollY + dy));
	}

	/** Scrolls the least distance that brings the caret's line into view. */
	public void ensureCursorVisible() {
		Cursor2 caret = locate(selection.caret);
		if (caret == null) {
			return;
		}
		int y = scrollY;
		// A caret above the view is brought to its top; one below is brought to its bottom. With
		// scrollY 0, a view 800 high and a caret at 790 that is 20 high, y becomes 10.
		if (caret.getY() < scrollY) {
			y = caret.getY();
		} else if (caret.getY() + caret.getHeight() > scrollY + visibleRect.height()) {
			y = caret.getY() + caret.getHeight() - visibleRect.height();
		}
		scrollTo(scrollX, y);
	}

	public void updateScrollPosition() {
		ensureCursorVisible();
	}

	/** Keyboard modifier state (WordInputController: alt in bits 0-1, shift in bits 2-3). */
	public int getScrollOffset() {
		return keyState;
	}

	public void setTopPadding(int state) {
		keyState = state;
	}

	// ---- caret geometry

	/** The caret at offset, in document coordinates; null while that part is not laid out. */
	private Cursor2 locate(int offset) {
		if (renderer == null || !isLaidOut()) {
			return null;
		}
		Cursor2 cursor = new Cursor2();
		renderer.locateCursor(clampOffset(offset), 0, document.getLength(), cursor);
		return cursor.hasBox() ? cursor : null;
	}

	/** The top of the caret's glyphs: the line's baseline less the caret's ascent. */
	private static int caretTop(Cursor2 cursor) {
		int top = cursor.getY();
		if (cursor.getBox() instanceof LeafBox) {
			// The top is y plus the baseline offset less the ascent. With y 100, baseline offset
			// 30 and ascent 20 the top is 110.
			top += ((LeafBox) cursor.getBox()).getBaselineOffset() - cursor.ascent;
		}
		return top;
	}

	private void fill(SpanInfo info, int offset, boolean bottom) {
		Cursor2 cursor = locate(offset);
		if (cursor == null) {
			// A caret that is not located gives x 0, y 0 and no box.
			info.mergeKind = info.level = 0;
			info.position = null;
			return;
		}
		info.mergeKind = cursor.getX();
		info.level = caretTop(cursor) + (bottom ? cursor.getHeight() : 0);
		info.position = cursor.getBox();
	}

	/** The start of the selection: x and the top of its line. */
	public void setCaretInfo(SpanInfo info) {
		fill(info, selection.getStart(), false);
	}

	/** The end of the selection: x and the bottom of its line. */
	public void fillSelectionInfo(SpanInfo info) {
		fill(info, selection.getEnd(), true);
	}

	/** The caret: x and the bottom of its line, where the cursor handle hangs. */
	public void fillCaretInfo(SpanInfo info) {
		fill(info, selection.caret, true);
	}

	/** The horizontal scroll that applies to the box a handle is in. */
	public int getOffset(SpanInfo info) {
		return scrollX;
	}

	public int getLeftInset() {
		return 0;
	}

	/** The caret in view coordinates: x, y of its top, and its height. */
	public int[] getCaretBounds() {
		int[] bounds = new int[3];
		Cursor2 cursor = locate(selection.caret);
		if (cursor != null) {
			// Less the scroll, to go from document to view coordinates. A caret that is not
			// located gives zeros.
			bounds[0] = cursor.getX() - scrollX;
			bounds[1] = caretTop(cursor) - scrollY;
			bounds[2] = cursor.getHeight();
		}
		return bounds;
	}

	/** The magnifier's place: the moving end of a selection. */
	public PageMetrics getPageMetrics() {
		int[] bounds = getCaretBounds();
		// The one PageMetrics is filled again on each call, so a caller keeping it sees later
		// values.
		System.arraycopy(bounds, 0, pageMetrics.ranges, 0, 3);
		return pageMetrics;
	}

	public boolean hasPageSelection() {
		return selection.hasRange();
	}

	public void setSelectionFlags(boolean handles, boolean locked) {
		handlesShown = handles;
		this.locked = locked;
	}

	// ---- hit tests from view coordinates

	private int clampOffset(int offset) {
		// Keeps an offset in 0 .. length - 1, and 0 for an empty document, so it is never
		// negative.
		return Math.max(0, Math.min(offset, document.getLength() - 1));
	}

	private Cursor2 hit(int viewX, int viewY, Cursor2 cursor) {
		if (renderer != null && isLaidOut()) {
			// A point in the room above the content (y below 0 after the scroll) hits the first
			// line. Before the layout is complete the cursor comes back unchanged.
			renderer.findCursor(viewX + scrollX, Math.max(0, viewY + scrollY), 0, document.getLength(), cursor);
		}
		return cursor;
	}

	private int offsetAt(int viewX, int viewY) {
		return clampOffset(hit(viewX, viewY, new Cursor2()).textPos);
	}

	/** The caret under a view point. */
	public Cursor2 getCaretRect(int viewX, int viewY) {
		return hit(viewX, viewY, new Cursor2());
	}

	/** Hit tests a touch: the box under it becomes the one that scrolls sideways. */
	public void invalidateRect(int viewX, int viewY) {
		hit(viewX, viewY, lastHit);
	}

	public Box2 getLayoutResult() {
		return lastHit.getBox();
	}

	private SpanPropertyResolver spanAt(Cursor2 cursor) {
		SpanPropertyResolver span = new SpanPropertyResolver();
		span.seek(model, document, clampOffset(cursor == null ? selection.caret : cursor.textPos));
		return span;
	}

	/** 2 on a footnote or endnote reference, 1 on a commented span (null: at the caret), else 0. */
	public int findPropertyRun(Cursor2 cursor) {
		SpanPropertyResolver span = spanAt(cursor);
		return span.hasFootNote() || span.hasEndNote() ? 2 : findNote(cursor) != null ? 1 : 0;
	}

	/**
	 * The note or comment at the cursor (null: at the caret) as its entry of the footnote (span
	 * property 125), endnote (124) or comment story (1300 of a comment range, as the readers store
	 * them), or null.
	 */
	public Document findNote(Cursor2 cursor) {
		StyleBase span = spanAt(cursor).getSpanProperties();
		int footnote = span.getInt(125, -1);
		int endnote = span.getInt(124, -1);
		// A footnote reference is checked before an endnote; a comment is looked for only when
		// neither is set.
		if (footnote >= 0) {
			return model.getFootnoteStory().getRange(footnote);
		} else if (endnote >= 0) {
			return model.getEndnoteStory().getRange(endnote);
		}
		// The first span at the offset with property 1300 set gives the comment.
		for (Iterator it = document.spansAt(clampOffset(cursor == null ? selection.caret : cursor.textPos)); it.hasNext();) {
			int comment = ((StyleBase) it.next()).getInt(1300, -1);
			if (comment >= 0) {
				return model.getCommentStory().getRange(comment);
			}
		}
		return null;
	}

	/** On a drawing or shape. */
	public boolean hasContentAt(Cursor2 cursor) {
		return spanAt(cursor).hasSpecialContent();
	}

	/** In a table cell. */
	public boolean isAtRunStart(Cursor2 cursor) {
		return document.getTableLevel(clampOffset(cursor == null ? selection.caret : cursor.textPos)) > 0;
	}

	/** In a list paragraph. */
	public boolean isAtParagraphStart(Cursor2 cursor) {
		return spanAt(cursor).isListItem();
	}

	/** The caret is in a word (between two letters or digits). */
	public boolean isInsideObject() {
		int pos = selection.caret;
		// Both the character before and the one after the caret must exist.
		if (pos <= 0 || pos >= document.getLength()) {
			return false;
		}
		CharSequence around = document.getText(pos - 1, 2);
		return Character.isLetterOrDigit(around.charAt(0)) && Character.isLetterOrDigit(around.charAt(1));
	}

	public boolean isCaretAtBoundary() {
		return !isInsideObject();
	}

	// ---- the selection

	public Selection getSelection() {
		return selection;
	}

	public int getCursorStart() {
		return selection.getStart();
	}

	public int getCursorEnd() {
		return selection.getEnd();
	}

	public int getSelectionStart() {
		return selection.getStart();
	}

	public int getSelectionEnd() {
		return selection.getEnd();
	}

	/** The selection as {start, end}. */
	public int[] getRange() {
		return new int[] { selection.getStart(), selection.getEnd() };
	}

	public int getCursorPosition() {
		return selection.caret;
	}

	public boolean hasSelection() {
		return selection.hasRange();
	}

	/** In select mode the arrow keys and taps move the selection's end instead of the caret. */
	public boolean isSelectionActive() {
		return selectMode;
	}

	public boolean isLocked() {
		return locked;
	}

	public boolean isSelectionLocked() {
		return locked;
	}

	public void setSelection(int anchor, int caret) {
		selection.anchor = anchor;
		selection.caret = caret;
		if (layout != null) {
			layout.setAnchor(caret);
		}
		if (selection.hasRange()) {
			hostView.repaint();
		} else {
			hostView.updateScrollBars();
		}
		hostView.onSelectionChanged();
		invalidateView();
	}

	public void selectRange(int anchor, int caret, boolean focus) {
		select(anchor, caret, focus);
	}

	public void select(int start, int end, boolean focus) {
		setSelection(start, end);
		if (focus) {
			ensureCursorVisible();
		}
	}

	public void selectAll() {
		setSelection(0, document.getLength() - 1);
	}

	/** Collapses the selection to its caret. */
	public void commitSelection() {
		setSelection(selection.caret, selection.caret);
	}

	/** Before a selection is extended: its anchor is where the caret stands. */
	public void clearLayoutCache() {
		selection.anchor = selection.caret;
	}

	public void endEditing() {
		invalidateView();
	}

	/** Swaps the selection's anchor and its moving end. */
	public void toggleCaretPosition() {
		setSelection(selection.caret, selection.anchor);
	}

	public void moveCaretTo(int viewX, int viewY) {
		int offset = offsetAt(viewX, viewY);
		setSelection(offset, offset);
	}

	/** The fixed end of a handle drag. */
	public void setAnchor(int viewX, int viewY) {
		selection.anchor = offsetAt(viewX, viewY);
	}

	/** The moving end of a handle drag. */
	public void setCursorAt(int viewX, int viewY) {
		setSelection(selection.anchor, offsetAt(viewX, viewY));
	}

	public void extendSelectionTo(int viewX, int viewY) {
		setCursorAt(viewX, viewY);
	}

	/** The view rows above and below which a drag scrolls. */
	public void setDragBounds(int top, int bottom) {
		dragTop = top;
		dragBottom = bottom;
	}

	/** The cursor handle is picked up at a view point. */
	public void setDragAnchor(int viewX, int viewY) {
		moveCaretTo(viewX, viewY);
	}

	public void moveDragTo(int viewX, int viewY) {
		moveCaretTo(viewX, viewY);
	}

	public void finishDragAt(int viewX, int viewY) {
		moveCaretTo(viewX, viewY);
		ensureCursorVisible();
	}

	/** Select mode ends; a running scroll animation stops. */
	public void beginDrag() {
		scroller = null;
		selectMode = false;
	}

	/** Select mode begins at the caret. */
	public void beginSelect() {
		scroller = null;
		selectMode = true;
		clearLayoutCache();
	}

	public String getText() {
		return document == null ? null : document.getText(0, document.getLength()).toString();
	}

	/** The paragraph's properties at offset with its run's character properties over them: what the font, paragraph and format dialogs read. */
	public StyleBase getParagraphProperties(int offset) {
		DefaultProperties props = new DefaultProperties();
		document.getPropertiesAt(offset, PropertyScope.paragraphProperties).apply(props);
		document.getPropertiesAt(offset, PropertyScope.spanProperties).apply(props);
		return props;
	}

	public int getCodePointBeforeCursor() {
		int pos = getSelectionStart();
		// codePointBefore joins a surrogate pair before the caret into one code point; at offset 0
		// the result is -1.
		return pos > 0 ? Character.codePointBefore(document.getText(0, pos), pos) : -1;
	}

	public boolean hasParagraphBetween(int start, int end) {
		return document.getParagraphIndex(start) != document.getParagraphIndex(end);
	}

	/** The properties of the given ids that the whole selection shares, of one scope. */
	private StyleBase collectMerged(int[] ids, PropertyScope scope) {
		DefaultProperties merged = new DefaultProperties();
		int pos = getSelectionStart();
		// At least one character is read, so an empty selection gives the properties at the caret.
		int end = Math.max(pos + 1, getSelectionEnd());
		StyleBase first = document.getPropertiesAt(pos, scope);
		for (int id : ids) {
			PropertyValue value = first.getProperty(id);
			if (value != null) {
				merged.setProperty(id, value);
			}
		}
		// getPropertyEnd gives the length from pos to the end of its run.
		for (pos += Math.max(1, document.getPropertyEnd(pos, scope)); pos < end; pos += Math.max(1, document.getPropertyEnd(pos, scope))) {
			StyleBase props = document.getPropertiesAt(pos, scope);
			for (int id : ids) {
				PropertyValue value = merged.getProperty(id);
				// A run that differs drops the id for good. Ids the first run lacks never enter
				// the result.
				if (value != null && !value.equals(props.getProperty(id))) {
					merged.removeProperty(id);
				}
			}
		}
		return merged;
	}

	/** The character properties of the ids that the selection shares. */
	public StyleBase collectMergedRuns(int[] ids) {
		return collectMerged(ids, PropertyScope.spanProperties);
	}

	/** The paragraph properties of the ids that the selection shares. */
	public StyleBase collectMergedProperties(int[] ids) {
		return collectMerged(ids, PropertyScope.paragraphProperties);
	}

	/** The offsets where the sections begin, the last on top. */
	public Stack findSectionStarts() {
		Stack starts = new Stack();
		int pos = 0;
		while (pos < document.getLength()) {
			starts.push(Integer.valueOf(pos));
			int next = document.getSectionEnd(pos);
			// Stops when the section end does not move past pos, so the loop always ends.
			if (next <= pos) {
				break;
			}
			pos = next;
		}
		return starts;
	}

	// ---- edits

	/**
	 * The writer, in an undoable transaction of the document that edited() commits; the layout
	 * takes the edit's changes in one batch.
	 */
	private DocumentWriter writer() {
		// Only the first call of an edit opens the batch and the transaction; later calls reuse
		// them until endEdit.
		if (!editing) {
			if (layout != null) {
				layout.beginBatch();
			}
			model.beginTransaction();
			editing = true;
		}
		return getWriter();
	}

	private void endEdit() {
		if (editing) {
			editing = false;
			// Commits before the batch ends, the reverse of the order writer() opened them in.
			model.commit();
			if (layout != null) {
				layout.endBatch();
			}
		}
	}

	private void edited(int caret) {
		// Commits before the caret moves, so setSelection hands the layout the edited text.
		endEdit();
		setSelection(caret, caret);
		hostView.onContentChanged();
		invalidateView();
	}

	private int deleteSelection() {
		int start = getSelectionStart();
		if (hasSelection()) {
			writer().deleteText(start, getSelectionEnd() - start);
		}
		// With no selection, start is the caret and nothing is deleted.
		return start;
	}

	public void insertTextAtCursor(CharSequence text) {
		int start = deleteSelection();
		writer().insertText(start, text);
		if (pendingAttributes != null) {
			writer().applyCharacterProperties(start, text.length(), pendingAttributes);
		}
		edited(start + text.length());
	}

	public void insertText(CharSequence text) {
		insertTextAtCursor(text);
	}

	/** Names the selection as a bookmark (BookmarkNameDialog's name): a named range with property 400. */
	public void insertString(String text) {
		ListProperties bookmark = new ListProperties();
		bookmark.setProperty(400, new StringValue(text));
		// Commits without calling edited, so the caret and selection stay as they were.
		writer().applyParagraphProperties(getSelectionStart(), getSelectionEnd() - getSelectionStart(), bookmark);
		endEdit();
	}

	public void appendText(CharSequence text) {
		insertTextAtCursor(text);
	}

	public void typeCharacter(String text) {
		insertTextAtCursor(text);
	}

	/** Ends the paragraph at the caret: a paragraph mark with the paragraph's properties. */
	public void insertParagraph(boolean keepStyle, int flags) {
		int start = deleteSelection();
		// Read before the mark goes in, so the new paragraph takes the properties of the one it
		// splits.
		StyleBase props = document.getPropertiesAt(start, PropertyScope.paragraphProperties);
		writer().insertText(start, SpecialChars.newlineString);
		writer().setParagraphPropertiesAt(start, props);
		edited(start + 1);
	}

	/** Deletes the selection, or the character before the caret. */
	public void backspace() {
		int start = getSelectionStart();
		if (hasSelection()) {
			deleteSelection();
		} else if (start > 0) {
			// At offset 0 nothing is deleted; edited then commits nothing and only places the
			// caret.
			writer().deleteCharAt(--start);
		}
		edited(start);
	}

	public void deleteText(int start, int length) {
		writer().deleteText(start, length);
		edited(start);
	}

	public void deleteTextInParagraph(PropertyRun run) {
		deleteText(run.getStart(), run.getEnd() - run.getStart());
	}

	/** The input method's composition starts at the caret. */
	public void endComposing() {
		composingStart = selection.caret;
	}

	/** Takes back the text composed since endComposing. */
	public void cancelComposing() {
		// Only text after the composition's start is taken back; a caret at or before it deletes
		// nothing.
		if (composingStart >= 0 && composingStart < selection.caret) {
			deleteText(composingStart, selection.caret - composingStart);
		}
	}

	public void applyStyle(StyleBase props) {
		int start = getSelectionStart();
		// At least one character is changed, so an empty selection still restyles the caret's
		// paragraph.
		writer().replaceParagraphProperties(start, Math.max(1, getSelectionEnd() - start), props);
		edited(selection.caret);
	}

	public void applyProperties(StyleBase props) {
		applyStyle(props);
	}

	public void applyRunStyle(StyleBase props) {
		int start = getSelectionStart();
		if (props instanceof PropertyGroup) {
			// A list template (bullets, numbering): added to the document's lists, then its
			// first level given to the selected paragraphs.
			DefaultProperties item = new DefaultProperties();
			// Opens the transaction before insertStory, so the added list is part of the same
			// edit.
			writer();
			item.setProperty(209, IntProperty.valueOf(model.insertStory(props)));
			item.setProperty(210, IntProperty.valueOf(0));
			applyStyle(item);
			return;
		}
		if (hasSelection()) {
			writer().applyCharacterProperties(start, getSelectionEnd() - start, props);
			edited(selection.caret);
		} else {
			// With no selection, the properties are kept for the next typed text.
			pendingAttributes = props;
		}
	}

	public void applyCharacterProperties(StyleBase props) {
		applyRunStyle(props);
	}

	/** Copies the range [start, end) into the opener's clipboard document, its text to the system clipboard (a copy; a cut then deletes it). */
	public void applyEdit(DocumentOpener opener, int start, int end, boolean paragraphs) throws IOException {
		opener.save();
		DocumentContent content = opener.openDocument();
		getWriter().copyRange(start, end - start, content, paragraphs);
		content.closeDocument(1);
		opener.setText(document.getText(start, end - start));
	}

	/** Pastes content at the caret, over the selection. */
	public void insertBookmark(DocumentContent content) {
		int start = deleteSelection();
		edited(start + writer().insertContent(content, start));
	}

	/** Inserts an empty rows x cols table at the caret, over the selection (TableSizeDialog's size). */
	public void insertTable(int rows, int cols) {
		int start = deleteSelection();
		writer().insertTable(start, rows, cols);
		edited(start);
	}

	/** Inserts the picture in file at the caret. */
	public void insertImage(File file, String name) {
		DocumentWriter writer = writer();
		int start = deleteSelection();
		DefaultProperties props = new DefaultProperties();
		props.setProperty(121, IntProperty.valueOf(writer.addPicture(new FileDocumentSource(file, name))));
		// One marker character carries the picture through property 121, and the caret goes after
		// it.
		writer.insertText(start, SpecialChars.markerE005String);
		writer.applyCharacterProperties(start, 1, props);
		edited(start + 1);
	}

	// ---- search and replace

	/** Replaces each text with query from offset from to the end; gives the count. */
	public int replaceAll(String text, String query, int from) {
		return replaceBetween(text, query, from, document.getLength());
	}

	/** Replaces each text with query from the start up to offset to; gives the count. */
	public int replaceAllFrom(String text, String query, int to) {
		return replaceBetween(text, query, 0, to);
	}

	private int replaceBetween(String text, String query, int from, int to) {
		int count = 0;
		int found;
		// Searches only the window [from, to); indexOf gives the match's position relative to
		// from.
		while ((found = document.getText(from, to - from).toString().indexOf(text)) >= 0) {
			writer().deleteText(from + found, text.length());
			writer().insertText(from + found, query);
			// The search resumes after the inserted text, so a query that contains text is not
			// matched again.
			from += found + query.length();
			// The window's end moves with the change in length. Replacing "ab" by "xyz" at found
			// 4, with from 0 and to 20, gives from 7 and to 21.
			to += query.length() - text.length();
			count++;
		}
		// With no match no transaction was opened, so nothing is committed and the caret stays
		// where it was.
		if (count > 0) {
			edited(from);
		}
		return count;
	}

	// ---- hyperlinks and bookmarks

	/** Gives the selection the text t (kept when t is null) and makes it a link to target. */
	public void replaceSelection(CharSequence t, String target) {
		int start = getSelectionStart();
		replaceLinkText(start, getSelectionEnd() - start, t, target);
	}

	public void replaceRange(PropertyRun run, CharSequence t, String target) {
		replaceLinkText(run.getStart(), run.getEnd() - run.getStart(), t, target);
	}

	private void replaceLinkText(int start, int length, CharSequence t, String target) {
		DocumentWriter writer = writer();
		if (t != null) {
			writer.deleteText(start, length);
			writer.insertText(start, t);
			// The field then spans the new text, and the caret lands after it.
			length = t.length();
		}
		writer.insertField(start, length, target);
		edited(start + length);
	}

	public Collection getBookmarks() {
		return document.getNamedRanges();
	}

	public Collection getDocumentNodes() {
		return getBookmarks();
	}

	public void deleteBookmarks(Collection bookmarks) {
		DocumentWriter writer = writer();
		for (Iterator it = bookmarks.iterator(); it.hasNext();) {
			writer.removeNamedRange((PropertyRun) it.next());
		}
		// Commits without moving the caret. An empty collection still opens and commits a
		// transaction.
		endEdit();
	}

	public void applyAll(Collection bookmarks) {
		deleteBookmarks(bookmarks);
	}

	// ---- caret moves (the keys of WordInputController.onKey: without shift the caret moves,
	// with shift or an active selection the selection's end moves)

	private void moveCaret(int offset, boolean extend) {
		offset = clampOffset(offset);
		// When extending, the anchor stays and only the caret moves.
		setSelection(extend ? selection.anchor : offset, offset);
		ensureCursorVisible();
	}

	/** The offset one line above (lines < 0) or below the caret, at the same x. */
	private int offsetOnLine(int offset, int lines) {
		Cursor2 caret = locate(offset);
		if (caret == null) {
			return offset;
		}
		// One pixel above the caret's line or below its bottom, at the caret's x, in document
		// coordinates.
		int y = lines < 0 ? caret.getY() - 1 : caret.getY() + caret.getHeight() + 1;
		// On the first or last line the offset stays where it is.
		if (y < 0 || y >= getMaxScrollY()) {
			return offset;
		}
		Cursor2 target = new Cursor2();
		// Called on the renderer directly, because the caret is already in document coordinates;
		// hit would add the scroll again.
		renderer.findCursor(caret.getX(), y, 0, document.getLength(), target);
		return target.textPos;
	}

	public void moveCaretBy(int direction) {
		moveCaret(selection.caret + direction, false);
	}

	/** Left: the caret one character back. */
	public void moveCaretLeft() {
		moveCaret(selection.caret - 1, false);
	}

	/** Right: the caret one character on. */
	public void moveToNextWord() {
		moveCaret(selection.caret + 1, false);
	}

	/** Up: the caret one line up. */
	public void moveToPreviousPosition() {
		moveCaret(offsetOnLine(selection.caret, -1), false);
	}

	/** Down: the caret one line down. */
	public void moveToLineStart() {
		moveCaret(offsetOnLine(selection.caret, 1), false);
	}

	/** Left with shift: the selection's end one character back. */
	public void moveToPreviousWord() {
		moveCaret(selection.caret - 1, true);
	}

	/** Right with shift: the selection's end one character on. */
	public void moveToNextPosition() {
		moveCaret(selection.caret + 1, true);
	}

	/** Up with shift: the selection's end one line up. */
	public void moveToPreviousLine() {
		moveCaret(offsetOnLine(selection.caret, -1), true);
	}

	/** Down with shift: the selection's end one line down. */
	public void moveToNextLine() {
		moveCaret(offsetOnLine(selection.caret, 1), true);
	}

	/** Where the magnifier or the caret bubble is shown: x, y and height in view coordinates. */
	public static class PageMetrics {
		/**
		 * Holds x, y and height, in that order.
		 */
		public final int[] ranges = new int[3];
	}
}
