/*
 * Android view that hosts a DocumentEditorView core and passes drawing, sizing, scrolling, touch,
 * key and input-method events to it. It implements ViewCallbacks so the core can call back when
 * the selection, content or layout changes. Four SpanInfo records (selection start, selection end,
 * caret, scratch) are filled by the core in document coordinates. They are then converted to view
 * coordinates to place the handle drawables. An EditorModeHandler, once set, gets first chance at
 * touch and key events and is consulted while drawing. Touches it leaves unhandled scroll the core
 * directly, or fling it through a Scroller and VelocityTracker.
 */
package com.lanrobex.office.word;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.method.TextKeyListener;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.Scroller;

import com.lanrobex.office.errors.checked.SaveException;
import com.lanrobex.office.text.symbols.SpecialChars;
import com.lanrobex.office.word.documentModel.Document;
import com.lanrobex.office.word.documentModel.Document2;
import com.lanrobex.office.word.documentModel.DocumentWriter;
import com.lanrobex.office.word.documentModel.implementation.DocumentContent;
import com.lanrobex.office.word.documentModel.implementation.PositionedListIterator;
import com.lanrobex.office.word.documentModel.implementation.PropertyRun;
import com.lanrobex.office.word.documentModel.properties.DefaultProperties;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.documentModel.properties.PropertyGroup;
import com.lanrobex.office.word.documentModel.properties.ListTemplateFactory;
import com.lanrobex.office.word.documentModel.properties.PropertyScope;
import com.lanrobex.office.word.documentModel.properties.StyleBase;
import com.lanrobex.office.word.io.DocumentOpener;
import com.lanrobex.office.word.render.DocumentEditorView;
import com.lanrobex.office.word.render.ViewCallbacks;
import com.lanrobex.office.word.render.host.EditorHost;
import com.lanrobex.office.word.changes.SpanInfo;
import com.lanrobex.office.word.text.TextCollector;

import java.io.File;
import java.io.IOException;
import java.util.Stack;

public class WordEditorView extends android.view.View implements ViewCallbacks{
	static final boolean DEBUG = false;
	/**
	 * Created in the constructor before anything else. Almost every method here delegates to it,
	 * so it must exist before any callback arrives.
	 */
	protected DocumentEditorView editorCore;
	private Drawable leftHandle;
	private Drawable rightHandle;
	private Drawable cursorHandle;
	/**
	 * Null until setEditorListener is called. Most uses check for null, but repaintAll and the
	 * handle-drawing branch of onDraw require it to be set.
	 */
	private EditorModeHandler editorListener;
	/**
	 * Extra distance, in pixels, kept between the selection or caret and the view's top or bottom
	 * edge when scrolling them into view. It is 0 until setScrollMargin is called.
	 */
	private int scrollMargin;
	private Scroller scroller;
	/**
	 * When false, shouldCapitalize returns false without reading any text.
	 */
	private boolean autoCapitalize = true;
	private VelocityTracker velocityTracker;
	/**
	 * Started by hideCaret. A finished thread cannot be restarted in Java, so hideCaret creates a
	 * new one whenever the old one is no longer alive.
	 */
	private CountdownThread blinkThread;
	InputMethodManager inputMethodManager;
	/**
	 * Set by repaint when a ranged selection exists and cleared by updateScrollBars. onDraw uses
	 * it to choose between drawing the two selection handles and drawing the cursor handle.
	 */
	boolean selecting;
	/**
	 * Set by hideCaret and cleared by showCaret. While it is true, onDraw draws the cursor handle
	 * and onContentChanged keeps that handle on screen.
	 */
	boolean draggingCursor;
	private float lastTouchX;
	private float lastTouchY;
	/**
	 * The SpanInfo records are allocated once in the constructor and refilled in place. mergeKind
	 * holds a document x and level a document y, as setHandlePosition and repaint use them.
	 */
	SpanInfo startPoint;
	SpanInfo rightPoint;
	SpanInfo cursorPoint;
	/**
	 * Reused by onSelectionChanged for both selection ends, so that no object is allocated on each
	 * change.
	 */
	SpanInfo scratchPoint;
	/** The selection the paragraph dialog's list buttons work on: the editor core's. */
	public DocumentEditorView selection;
	/** Paragraph indexes of list edits the paragraph dialog can take back, newest on top. */
	private final Stack<Integer> undoStack = new Stack<Integer>();
	/** 0 while the list button is on, 1 when it is off (see ParagraphSpacingDialog). */
	private int listMode = 1;
	
	/**
	 * The scroll-bar hooks report the core's offsets, because scrollTo and scrollBy are overridden
	 * to move the core instead of this View's own scroll position.
	 */
	@Override
	protected int computeHorizontalScrollOffset() {
		return editorCore.getRenderOffsetX();
	}
	
	@Override
	protected int computeHorizontalScrollRange() {
		return editorCore.getLayoutTop() - editorCore.getMinScrollX() + getWidth();
	}
	
	@Override
	public void computeScroll() {
		if( scroller.computeScrollOffset() )
		{
			scrollTo( scroller.getCurrX(), scroller.getCurrY() );
		}
	}
	
	@Override
	protected int computeVerticalScrollOffset() {
		return editorCore.getScrollY();
	}
	
	@Override
	protected int computeVerticalScrollRange() {
		return editorCore.getMaxScrollX() - editorCore.getTopScrollLimit() + getHeight();
	}
	
	public void applyEditAt(DocumentOpener newDocument, int top, int bottom, boolean edit) throws IOException {
		editorCore.applyEdit(newDocument, top, bottom, edit);
	}
	
	@Override
	public void createContextMenu(ContextMenu menu) {
		if (editorListener != null) {
			editorListener.buildContextMenu(menu);
		}

		super.createContextMenu(menu);
	}
	
	/**
	 * Restarting input makes the input method fetch the editor state again. The cursor update is
	 * sent only if the input method asked to watch the cursor.
	 */
	@Override
	public void stopAnimation()
	{
		inputMethodManager.restartInput(WordEditorView.this);
		if (inputMethodManager.isWatchingCursor(this)) {
			int start = editorCore.getSelectionStart();
			int end = editorCore.getSelectionEnd();
			inputMethodManager.updateCursor(this, start, end, start + 1, end + 12);
		}
	}

	/**
	 * Runs only inside an object. Runs are fed to a TextCollector one by one until it yields a
	 * word, and the run that completed the word gives the range. The dialog gets that range's text
	 * only if isWordSelectable accepts it; otherwise it gets null. If the runs run out before a
	 * word forms, no dialog is shown.
	 */
	public void showWordPopup() {
		if (editorCore.isInsideObject())
		{
			int cursor = editorCore.getCursorStart();
			DocumentWriter document = editorCore.getWriter();
			PositionedListIterator chars = document.runsFrom( cursor );
			TextCollector textCollector = new TextCollector();
			// Find the first run at the cursor that yields a word
			while( chars.hasNext() )
			{
				StyleBase c = (StyleBase) chars.next();
				textCollector.add( c );
				String word = textCollector.getText();
				if( word == null )
				{
					continue;
				}
				final PropertyRun range = document.findRun( c, cursor );
				CharSequence text = isWordSelectable( range.getStart(), range.getEnd() )
						? document.getText( range.getStart(), range.getEnd() - range.getStart() ) : null;
				HyperlinkDialog.create( new WordSearchCallback(this, word, range), getContext(), editorCore, text, word, true).show();
				break;
			}
		}
	}

	/**
	 * Scroller.fling takes its limits as minX, maxX, minY, maxY. So the horizontal range is
	 * getMinScrollX to getLayoutTop, and the vertical range is getTopScrollLimit to getMaxScrollX,
	 * all read from the core.
	 */
	public void startFling(int velocityX, int velocityY) {
		scroller.fling(editorCore.getRenderOffsetX(), editorCore.getScrollY(),
				velocityX, velocityY, editorCore.getMinScrollX(),
				editorCore.getLayoutTop(), editorCore.getTopScrollLimit(),
				editorCore.getMaxScrollX());
	}

	public StyleBase hitTestChar(int[] xy) {
		return editorCore.collectMergedRuns(xy);
	}

	@Override
	public long currentTime() {
		return SystemClock.elapsedRealtime();
	}

	public int getLeftHandleOffset() {
		return getHandleOffsetX();
	}

	public int getInvalidOffset() {
		return -1;
	}

	public String getTextContent() {
		return editorCore.getText();
	}

	public StyleBase hitTestRun(int[] xy) {
		return editorCore.collectMergedProperties(xy);
	}

	public StyleBase getRunAt(int offset) {
		return editorCore.getParagraphProperties(offset);
	}

	public Stack<Integer> getUndoStack() {
		return undoStack;
	}

	public void commitEdits() {
		editorCore.endEditing();
	}

	/**
	 * repaint recomputes the selection handles and scroll offsets after the mode changes.
	 */
	public void setMode(int mode) {
		listMode = mode;
		repaint();
	}

	/**
	 * Requires the view's context to be a WordEditor activity.
	 */
	public StyleBase getParagraphStyle(int index) {
		return ((WordEditor) getContext()).document.getParagraphStyle(index);
	}

	/** Makes the selected paragraphs items of list numberingId at the given level. */
	public void setNumbering(IntProperty numberingId, IntProperty level) {
		DefaultProperties props = new DefaultProperties();
		// The same two keys are written by setParagraphLimits, which uses setProperty instead of
		// set.
		props.set(209, numberingId);
		props.set(210, level);
		editorCore.applyStyle(props);
	}

	public Stack getHistory() {
		return editorCore.findSectionStarts();
	}

	public int getOffsetOf(SpanInfo info) {
		return editorCore.getOffset(info);
	}

	/**
	 * Both selection handle drawables must have the same height, because callers use one value for
	 * both. A mismatch throws AssertionError.
	 */
	public int getHandleHeight() {
		if (leftHandle.getIntrinsicHeight() != rightHandle.getIntrinsicHeight()) {
			throw new AssertionError();
		}

		return leftHandle.getIntrinsicHeight();
	}

	public int getCursorHeight() {
		return cursorHandle.getIntrinsicHeight();
	}

	/**
	 * Same rule as for height: the left and right handle images must be equally wide.
	 */
	public int getHandleWidth() {
		if (leftHandle.getIntrinsicWidth() != rightHandle.getIntrinsicWidth()) {
			throw new AssertionError();
		}

		return leftHandle.getIntrinsicWidth();
	}

	public int getCursorWidth() {
		return cursorHandle.getIntrinsicWidth();
	}

	/**
	 * Half the handle width, found by shifting right one bit. For a 41-pixel handle this gives 20.
	 */
	public int getHandleOffsetX() {
		return getHandleWidth() >> 1;
	}

	public int getCursorOffsetX() {
		return getCursorWidth() >> 1;
	}

	public int getCursorBottom() {
		return getHandleHeight() + 1;
	}

	public int getNoValue() {
		return -1;
	}

	public float getScale() {
		return editorCore.getZoomLevel();
	}

	/**
	 * The drag always begins on the core, whatever the flag. Only a false flag also calls redraw.
	 */
	public void setDragMode(boolean dragFlag) {
		editorCore.beginDrag();
		if (!dragFlag) {
			redraw();
		}
	}

	/**
	 * The parameter hides the field of the same name, so this method never changes the selecting
	 * field.
	 */
	public void setSelectMode(boolean selecting) {
		editorCore.beginSelect();

		if (!selecting) {
			redraw();
		}
	}

	public void scrollVertical(int topOffset) {
		// Also resets the horizontal offset to 0.
		editorCore.scrollTo(0, topOffset);
	}

	public void redraw() {
		editorCore.cancelPendingPaint();
	}

	public void hideKeyboard() {
		inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
	}

	/**
	 * Only clears selecting, so the next onDraw takes the cursor-handle path instead of drawing
	 * the selection handles.
	 */
	@Override
	public void updateScrollBars() {
		selecting = false;
	}

	/**
	 * The current selection is committed before the caret moves, and editing ends afterwards.
	 * invalidate then redraws the result.
	 */
	public void selectAt(int viewX, int viewY) {
		editorCore.commitSelection();
		editorCore.moveCaretTo(viewX, viewY);
		editorCore.endEditing();
		invalidate();
	}

	/**
	 * Turns the view point into document coordinates by adding the core's render offset and
	 * scroll. The hit box starts at the handle's stored corner and extends one handle width right
	 * and one handle height down. Example: corner (100, 300), handle 40x50, scroll 250, render
	 * offset 0. A touch at (120, 60) becomes (120, 310), which is inside.
	 */
	public boolean isOverLeftHandle(SpanInfo info, int relativeX, int relativeY) {
		editorCore.invalidateRect( relativeX, relativeY );
		final int x = editorCore.getRenderOffsetX() + relativeX;
		final int y = editorCore.getScrollY() + relativeY;
		final int handleWidth = getHandleWidth();
		final int handleHeight = getHandleHeight();
		return (x >= info.mergeKind && x < handleWidth + info.mergeKind && y >= info.level && y < info.level + handleHeight );
	}

	/**
	 * Uses the cursor drawable's size, and the box is centred horizontally on mergeKind. With a
	 * 30-pixel-wide drawable, x must fall in [mergeKind-15, mergeKind+15) and y in [level,
	 * level+height).
	 */
	public boolean isOverRightHandle(SpanInfo info, int relativeX, int relativeY) {
		editorCore.invalidateRect( relativeX, relativeY );
		final int x = editorCore.getRenderOffsetX() + relativeX;
		final int y = editorCore.getScrollY() + relativeY;
		final int handleWidth = getCursorWidth();
		final int handleHeight = getCursorHeight();
		return (x >= info.mergeKind - (handleWidth / 2) && x < handleWidth / 2 + info.mergeKind && y >= info.level && y < info.level + handleHeight );
	}

	public void moveCursor(int direction) {
		editorCore.moveCaretBy(direction);
	}

	/**
	 * When the caret is not at a boundary, the word popup is shown instead. Otherwise the dialog
	 * text is "" when nothing is selected. When something is selected, it is the selected text if
	 * isWordSelectable accepts it, and null if not.
	 */
	public void showEditMenu() {
		if( !editorCore.isCaretAtBoundary() ) 
		{
			showWordPopup();
			return;
		}
		CharSequence text;
		if( !editorCore.hasSelection() )
		{
			text = "";
		}
		else
		{
			int start = editorCore.getCursorStart();
			int end = editorCore.getCursorEnd();
			text = !isWordSelectable( start, end ) ?
						null : editorCore.getWriter().getText( start, end - start );
		}
		HyperlinkDialog.create( new ViewCallbackAdapter(this), getContext(), editorCore, text, "", false ).show();
	}

	/**
	 * Key 210 is written only when originalEnd is non-null, so a null end leaves that key out of
	 * the applied properties.
	 */
	public void setParagraphLimits(IntProperty originalStart, IntProperty originalEnd) {
		DefaultProperties props = new DefaultProperties();
		props.setProperty( 209, originalStart );
		if( originalEnd != null )
		{
			props.setProperty( 210, originalEnd );
		}
		editorCore.applyStyle( props );
	}

	public void setParagraphStyle(int index) {
		PropertyGroup props = ListTemplateFactory.templateFor( index );
		editorCore.applyRunStyle( props );
	}

	/**
	 * Despite its name, this inserts the picture file into the document through the core.
	 */
	public void loadDocument(File pictureFile, String hint) throws SaveException 
	{
		editorCore.insertImage(pictureFile, hint);
	}

	/**
	 * Requires anchor < anchor2, and throws AssertionError otherwise. The integer property read at
	 * anchor bounds the range: anchor2 must lie before anchor plus that value. Example: anchor 5
	 * with value 10. anchor2 12 passes and the 7 characters are scanned; anchor2 15 fails without
	 * scanning. Any private-use character in the range also rejects it.
	 */
	private boolean isWordSelectable(int anchor, int anchor2) {
		if( anchor >= anchor2 )
		{
			throw new AssertionError();
		}
		
		DocumentWriter writer = editorCore.getWriter();
		
		int end = writer.getIntProperty( anchor, PropertyScope.paragraphProperties );
		final boolean epicword = anchor2 < anchor + end;
		
		if( epicword )
		{
			CharSequence str = writer.getText( anchor, anchor2 - anchor );
			int i = 0;
			while(i < str.length())
			{
				char c = str.charAt(i);
				if( SpecialChars.isPrivateUse( c ) )
				{
					return false;
				}

				i++;
			}
		}

		return epicword;
	}

	/**
	 * Scrolls so the selection stays vertically in view. Without handles shown, scratchPoint is
	 * filled twice, once for each end, and only ranged selections are handled. With handles shown,
	 * the bottom includes the handle's height. A forward selection favours its bottom: it scrolls
	 * by the overshoot when the bottom is below the view or the selection is taller than the view.
	 * Example: scroll 1000, height 800, bottom 1900 scrolls down 100. A backward selection favours
	 * its top in the same way.
	 */
	@Override
	public void onSelectionChanged() {
		if(editorCore.hasLayout() )
		{
			int top;
			int bottom;
			if (!selecting) {
				if (!editorCore.getSelection().hasRange()) {
					return;
				}

				editorCore.setCaretInfo(scratchPoint);
				top = scratchPoint.level;
				
				editorCore.fillSelectionInfo(scratchPoint);
				bottom = scratchPoint.level;
			} 
			else 
			{
				top = startPoint.level;
				bottom = rightPoint.level + getHandleHeight();
			}

			if (!editorCore.getSelection().isBackward()) {
				int marginTop = bottom - editorCore.getScrollY() - getHeight();
				if (((marginTop > 0) || (bottom - top > getHeight())) ) {
					editorCore.moveSelectionBy(0, marginTop);
				} 
				else {
					marginTop = top - (editorCore.getScrollY() + scrollMargin);
					if (marginTop < 0) {
						editorCore.moveSelectionBy(0, marginTop);
					}
				}
			} 
			else 
			{
				int marginTop = top - editorCore.getScrollY() - scrollMargin;
				if (((marginTop < 0) || (bottom - top > getHeight()))) {
					editorCore.moveSelectionBy(0, marginTop);
				} 
				else 
				{
					marginTop = bottom - editorCore.getScrollY() - getHeight();
					if (marginTop > 0)
					{
						editorCore.moveSelectionBy(0, marginTop);
					}
				}
			}
		}
	}

	@Override
	public void onContentChanged() {
		if (editorCore.hasLayout() && draggingCursor) {
			// Example: caret at level 1500, cursor height 40, scroll 1000, view height 500, margin
			// 20. This gives 1500+40-1000-500+20 = 60, so the view scrolls down 60.
			int distanceFromBottom = cursorPoint.level + getCursorHeight() - editorCore.getScrollY() - getHeight() + scrollMargin;
			if (distanceFromBottom > 0) {
				editorCore.moveSelectionBy(0, distanceFromBottom);
			}
		}
	}

	/**
	 * With no listener this returns false, and onCreateInputConnection then returns null.
	 */
	@Override
	public boolean onCheckIsTextEditor() {
		return (editorListener == null ? false : editorListener.isEditable());
	}

	/**
	 * The core paints the document first, so the handles drawn afterwards appear on top of it.
	 * save and restore keep any canvas changes from leaking to later drawing.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		super.onDraw(canvas);
		editorCore.paint(canvas);
		
		if (editorListener != null) {
			if (editorListener.hasSelection()) {
				editorListener.updateSelection( editorCore.getCaretBounds() );
			}
			
			if( editorListener.canRedo() ){
				editorListener.selectRange( editorCore.getPageMetrics().ranges );
			}
		}
		
		int handleWidth;
		int handleHeight;
		int handleX;
		int handleY;

		// Selection handles are not drawn when flag bit 2 of the document is set
		if (selecting && (((WordEditor) getContext()).document.getFlags() & 2 ) == 0 ) {
			editorCore.setSelectionFlags(true, false);
			// Both selection handles are drawn at the left handle's size, which getHandleWidth and
			// getHandleHeight ensure matches the right one. They are drawn only when the listener
			// reports it is not zooming.
			handleWidth = getHandleWidth();
			handleHeight = getHandleHeight();
			handleX = getHandleX(startPoint);
			handleY = toViewY(startPoint.level);
		
			if (editorListener.isBusy()) 
			{
				editorListener.moveCaret(handleX, handleY);
			} 
			else 
			{
				editorListener.clearSelection();
			}
			
			if (editorListener.canRedo()) {
				editorListener.selectRange( editorCore.getPageMetrics().ranges );
			} 
			else 
			{
				editorListener.selectAll();
			}

			if (editorListener.isNotZooming()) 
			{
				leftHandle.setBounds(handleX, handleY, handleX + handleWidth, handleY + handleHeight);
				leftHandle.draw(canvas);

				handleX = getHandleX(rightPoint);
				handleY = toViewY(rightPoint.level);
				rightHandle.setBounds(handleX, handleY, handleWidth + handleX, handleHeight + handleY);
				rightHandle.draw(canvas);
			}
		} 
		else 
		{
			if (draggingCursor)
			{
				handleWidth = getCursorWidth();
				handleHeight = getCursorHeight();
				handleX = getHandleX(cursorPoint);
				handleY = toViewY(cursorPoint.level);
				// The cursor handle is centred horizontally on its x, unlike the selection
				// handles, whose x is their left edge.
				cursorHandle.setBounds(handleX - handleWidth / 2, handleY, handleWidth
						/ 2 + handleX, handleHeight + handleY);
				cursorHandle.draw(canvas);
			}
			
			if( editorListener != null && !editorListener.isBusy() )
			{
				editorListener.clearSelection();
			}
		}
		
		canvas.restore();
	}
	
	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		EditorInputConnection connection = null;
		if (onCheckIsTextEditor()) {
			outAttrs.inputType = 0x00024051; 
			outAttrs.imeOptions = 0x50000000;
			connection = new EditorInputConnection(this);
		}
		return connection;
	}
	
	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		// Losing focus calls the listener's onResume and gaining focus calls its onDetach. Both
		// calls run before super.
		if( editorListener != null )
		{
			if( !gainFocus )
			{
				editorListener.onResume();
			}
			else
			{
				editorListener.onDetach();
			}
		}
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The listener sees the key first; super runs only when the listener does not handle it.
		boolean handled = (editorListener == null ? false : editorListener
				.onKey(keyCode, event));
		return (!handled ? super.onKeyDown(keyCode, event) : handled);
	}
	
	@Override
	public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
		return super.onKeyMultiple(keyCode, repeatCount, event);
	}
	
	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		return super.onKeyPreIme(keyCode, event);
	}
	
	@Override
	public boolean onKeyShortcut(int keyCode, KeyEvent event) {
		return super.onKeyShortcut(keyCode, event);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxHeight = editorCore.getMaxScrollY();
		int x;
		int y;
		if (View.MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
			x = MeasureSpec.getSize(widthMeasureSpec);
			if (editorListener != null) {
				editorListener.onFocusChanged(false);
			}
		} 
		else 
		{
			if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
				x = MeasureSpec.getSize(widthMeasureSpec);
				if (Integer.MAX_VALUE <= x) {
					x = Integer.MAX_VALUE;
				}
			} 
			else 
			{
				x = Integer.MAX_VALUE;
			}
		}

		if (View.MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
			y = MeasureSpec.getSize(heightMeasureSpec);
		} 
		else 
		{
			if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
				y = MeasureSpec.getSize(heightMeasureSpec);
				if (maxHeight <= y) {
					y = maxHeight;
				}
			} 
			else 
			{
				y = maxHeight;
			}
		}
		
		setMeasuredDimension(x, y);
	}
	
	@Override
	protected void onSizeChanged(int width, int height, int oldwidth, int oldheight) {
		editorCore.setRenderSize( 0, 0, width, height );
		editorCore.reflowLayout();
	}

	/**
	 * Always returns true, so this view keeps receiving the rest of each gesture. The listener
	 * sees every event first; only events it leaves unhandled scroll the view.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		super.onTouchEvent(event);

		boolean eventHandled = false;
		
		if (editorListener != null	&& event.getAction() == MotionEvent.ACTION_DOWN && !hasFocus()) {
			requestFocus();
		}
		
		eventHandled = (editorListener != null ? editorListener.onTouch(event) : false);

		// The tracker is obtained on the first event and recycled on ACTION_UP, so each gesture
		// starts with fresh velocity data.
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		
		velocityTracker.addMovement(event);
		int action = event.getAction();
		float y = event.getY();
		float x = event.getX();
		
		switch( action )
		{
			case MotionEvent.ACTION_DOWN:
			{
				if( !eventHandled )
				{
					editorCore.invalidateRect( (int) x, (int) y );
					lastTouchY = y;
					lastTouchX = x;
				}
				
				// A new touch stops any fling still running from the previous gesture.
				if( !scroller.isFinished() )
				{
					scroller.abortAnimation();
				}
			}
			break;
			case MotionEvent.ACTION_UP:
			{
				if( !eventHandled )
				{
					// Velocity is measured in pixels per second. It is negated before flinging
					// because dragging the finger up must move the content toward larger offsets.
					velocityTracker.computeCurrentVelocity( 1000 );
					int vY = (int) velocityTracker.getYVelocity();
					int vX = (int) velocityTracker.getXVelocity();
					if( Math.abs( vY ) > ViewConfiguration.getMinimumFlingVelocity()
							|| Math.abs( vX ) > ViewConfiguration.getMinimumFlingVelocity() )
					{
						startFling( -vX, -vY );
					}
				}
				
				if( velocityTracker != null )
				{
					velocityTracker.recycle();
					velocityTracker = null;
				}
			}
			break;
			case MotionEvent.ACTION_MOVE:
			{
				if( !eventHandled )
				{
					// Only vertical movement scrolls; x is recorded but not used. Example: last y
					// 400, new y 380 scrolls the content by 20.
					int d = (int) (lastTouchY - y);
					lastTouchY = y;
					lastTouchX = x;
					scrollBy( 0, d );
				}
			}
			break;
		}
		
		return true;
	}

	public void scrollHorizontal(int scrollX) {
		scrollBy(scrollX, 0);
	}

	public void insertText(CharSequence text) {
		editorCore.appendText(text);
	}

	public void applyStyle(DocumentContent input) {
		editorCore.insertBookmark( input );
	}

	/**
	 * Finds the word run the same way as showWordPopup, then removes that run's range with
	 * deleteTextInParagraph.
	 */
	public void selectWord() {
		if( editorCore.isInsideObject() ) 
		{
			int cursor = editorCore.getCursorStart();
			DocumentWriter document = editorCore.getWriter();
			PositionedListIterator chars = document.runsFrom( cursor );
			TextCollector textCollector = new TextCollector();
			while( chars.hasNext() )
			{
				StyleBase c = (StyleBase) chars.next();
				textCollector.add( c );
				String word = textCollector.getText();
				if( word == null )
				{
					continue;
				}
				final PropertyRun range = editorCore.getWriter().findRun( c, cursor );
				editorCore.deleteTextInParagraph(range);
				break;
			}
		}
	}

	@Override
	public void toggleCaret() {
		// postInvalidate may be called from any thread, unlike invalidate, which must run on the
		// UI thread.
		postInvalidate();
	}

	public void toggleCaretPosition() {
		editorCore.toggleCaretPosition();
	}

	@Override
	public void onLayoutComplete() {
		// Posting defers the work to the UI thread's queue instead of running it inside the core's
		// callback.
		this.post( new RequestLayoutRunnable(this) );
	}
	
	public void post2( Runnable r )
	{
		post( r );
	}
	
	@Override
	public void scrollBy( int dX, int dY )
	{
		editorCore.scrollBy( dX, dY );
	}
	
	@Override
	public void scrollTo( int x, int y )
	{
		editorCore.scrollToView( x, y );
	}

	public void clearSelection() {
		editorCore.selectAll();
	}

	public void setAutoCapitalize(boolean auto) {
		autoCapitalize = auto;
	}

	public void setEditorListener(EditorModeHandler editorListener) {
		this.editorListener = editorListener;
	}

	public void setHandlePosition(SpanInfo info, int x, int y) {
		// Converts a view point to document coordinates and stores them in the record, together
		// with the core's current layout result.
		editorCore.invalidateRect( x, y );
		x = x + editorCore.getRenderOffsetX();
		y = y + editorCore.getScrollY();
		info.mergeKind = x;
		info.level = y;
		info.position = editorCore.getLayoutResult();
	}

	public void setDocument(Document content, Document2 styles) {
		editorCore.attachDocument( content, styles );
	}

	public void setZoom(float zoom) {
		// showCaret clears draggingCursor, so the cursor handle stays hidden after a zoom until
		// hideCaret runs again.
		editorCore.setZoom( zoom );
		showCaret();
	}

	public boolean shouldCapitalize() {
		// Requires the writer to also be a Document, because of the casts below. The window starts
		// up to 10 characters before the cursor and is clipped to the document's end. Example:
		// cursor 4 gives start 0, back window 4 and size 14; a document of length 8 clips the size
		// to 8. shouldCap tests the position back-window characters into the text, which is the
		// cursor.
		if( autoCapitalize )
		{
			DocumentWriter content = editorCore.getWriter();
			if( content != null )
			{
				// Examine up to 10 characters before and 10 after the cursor
				int aheadWindow = 10;
				int cursor = editorCore.getCursorStart();
				int backwardWindow;
				if( cursor < 10 )
				{
					backwardWindow = cursor;
					cursor = 0;
				}
				else
				{
					cursor -= 10;
					backwardWindow = 10;
				}

				int windowSize = backwardWindow + aheadWindow;
				int rem = ((Document)content).getLength() - cursor;

				int pos = cursor;
				if( windowSize > rem )
				{
					windowSize = rem;
				}

				CharSequence text = ((Document)content).getText( pos, windowSize );
				if( TextKeyListener.shouldCap( TextKeyListener.Capitalize.SENTENCES, text, backwardWindow ) )
				{
					return true;
				}
			}
		}
		
		return false;
	}

	public void clearSelectionState() {
		editorCore.endEditing();
	}
	
	void showKeyboard() {
		inputMethodManager.showSoftInput(this, 0);
	}
	
	public void ensureCursorVisible() {
		editorCore.ensureCursorVisible();
	}

	public void toggleKeyboard() {
		inputMethodManager.toggleSoftInput( 0, 0 );
	}
	
	public int getHandleX( SpanInfo info )
	{
		// Turns a stored document x into a view x, using the record's offset and the core's left
		// inset.
		return info.mergeKind - getOffsetOf( info ) + editorCore.getLeftInset();
	}
	
	public int toViewY( int y )
	{
		return y - editorCore.getScrollY();
	}
	
	@Override
	public void repaint() {
		if( editorListener != null && editorListener.isEditable() && hasFocus() 
				&& ( editorCore.hasSelection() && editorCore.getSelection().hasRange() ) ) 
		{
			selecting = true;
			int top;
			int scroll;
			editorCore.setCaretInfo( startPoint );
			editorCore.fillSelectionInfo( rightPoint );
			int width = getHandleWidth();
			int height = getHandleHeight();

			startPoint.mergeKind -= width >> 1;
			startPoint.level -= height;

			rightPoint.mergeKind -= (width >> 1) + 1;
			
			top = -startPoint.level;
			if( top <= 0 )
			{
				top = 0;
			}

			scroll = rightPoint.level + height - ( editorCore.getMaxScrollX() - editorCore.getRightPadding() + getHeight() );
			if( scroll <= 0 )
			{
				scroll = 0;
			}
			if( editorCore.hasLayout() )
			{
				editorCore.setScrollOffset( top + scrollMargin, scroll );
			}
			
			toggleCaret();
		}
	}
	
	@Override
	public void repaintAll() {
		editorListener.onFocusChanged( true );
	}
	
	@Override
	public void hideCaret()
	{
		if( editorListener != null && editorListener.isEditable() && hasFocus() && !editorCore.hasSelection() )
		{
			draggingCursor = true;
			editorCore.fillCaretInfo(cursorPoint);
			if (blinkThread == null || !blinkThread.isAlive()) {
				blinkThread = new CountdownThread(this);
				blinkThread.start();
			}
			else 
			{
				resetCaretBlink();
			}
		}
	}
	
	@Override
	public void showCaret()
	{
		draggingCursor = false;
	}
	
	/**
	 * Requires blinkThread to exist, which hideCaret ensures before calling it.
	 */
	public void resetCaretBlink() {
		blinkThread.reset();
	}

	public void setScrollMargin(int margin) {
		scrollMargin = margin;
	}

	public int getScrollMargin() {
		return scrollMargin;
	}

	/**
	 * context must be non-null, because getSystemService is called on it; activity is null when
	 * the context is not an Activity. The first setRenderSize uses the current width and height,
	 * which are normally 0 before layout. onSizeChanged supplies the real size later.
	 */
	public WordEditorView(Context context, AttributeSet atts) {
		super(context, atts);

		Activity activity = (context != null && (context instanceof Activity) 
				? (Activity) context : null);
		
		inputMethodManager = (InputMethodManager) context.getSystemService(
				Context.INPUT_METHOD_SERVICE);

		editorCore = new DocumentEditorView(this, new EditorHost(activity, 
				WordEditor.sharedIconHolder));
		selection = editorCore;
		setDrawingCacheEnabled(false);
		setFocusable(true);
		setBackgroundColor(Color.WHITE);
		editorCore.setRenderSize(0, 0, getWidth(), getHeight());
		editorCore.reflowLayout();
		
		leftHandle = context.getResources().getDrawable(DrawableIds.selectionHandleLeft);
		rightHandle = context.getResources().getDrawable(DrawableIds.selectionHandleRight);
		cursorHandle = context.getResources().getDrawable(DrawableIds.cursorHandle);
		startPoint = new SpanInfo();
		rightPoint = new SpanInfo();
		cursorPoint = new SpanInfo();
		scratchPoint = new SpanInfo();
		scroller = new Scroller(context);
		setVerticalScrollBarEnabled( true );
		setHorizontalScrollBarEnabled( true );
	}
}
