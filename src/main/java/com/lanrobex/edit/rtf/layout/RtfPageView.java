/*
 * Shows an editable document as an Android View. relayout builds a fresh PageLayout, records its
 * drawing into a Picture plus separate PictureDrawables, and caches line and drawable bounds for
 * hit testing. onDraw replays those recordings under the current pinch scale, shifting each
 * drawable by its own horizontal scroll offset, then paints either the selection or the blinking
 * cursor. Cursor movement works on paragraph, run and character indices, using findLineOfCursor to
 * fill in the cursor's line offset before placeCursorInLine reads it.
 */
package com.lanrobex.edit.rtf.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.drawable.PictureDrawable;
import android.view.View;
import android.view.inputmethod.InputConnection;

import com.lanrobex.edit.rtf.model.Document;
import com.lanrobex.edit.rtf.model.DocumentItem;
import com.lanrobex.edit.rtf.model.Node;
import com.lanrobex.edit.rtf.model.Paragraph;
import com.lanrobex.edit.rtf.model.Table;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class RtfPageView extends View {
	
	protected Document document;
	protected PageLayout layout = null;
	protected EditorCursor cursor = null;
	protected Selection editor = new Selection(this);
	protected InputConnection inputConnection = null;
	
	protected Picture picture = null;
	/**
	 * The three drawable structures are parallel: index i in drawableBounds and drawableOffsets
	 * belongs to drawables.get(i).
	 */
	protected ArrayList drawables = new ArrayList();
	protected Rect[] drawableBounds = null;
	protected int[] drawableOffsets = null;

	private int width;
	protected int height;

	protected float horizontalScale;
	protected float verticalScale;
	protected Rect[] lineBounds = null;

	/**
	 * Level 3 is the neutral zoom; each level above or below it multiplies the scale by the
	 * zoom-in or zoom-out factor.
	 */
	protected static int zoom = 3;
	/**
	 * Drawables no wider than this value are treated as fitting the page and are never scrolled.
	 */
	protected final int padding = Metrics.minWidth - Metrics.margin*2;
	public boolean scrolling = false;
	public boolean modified = false;

	public RtfPageView(Context context) {
		super(context);
		setBackgroundColor(Color.WHITE);
		setFocusable(true);
		setFocusableInTouchMode(true);
		cursor = new EditorCursor(this);
	}

	public Document getDocument() {
		return document;
	}

	public Selection getEditor() {
		return editor;
	}

	public EditorCursor getCursor() {
		return cursor;
	}

	public static int getZoomLevel() {
		return zoom;
	}
	
	public static void setZoom(int value) {
		zoom = value;
	}
	
	protected abstract Document createDocument();
	
	/**
	 * At zoom 5 the factor is zoomInFactor squared, at zoom 1 zoomOutFactor squared, and at 3 it
	 * stays 1.
	 */
	public void applyZoom(PageLayout layout) {
		double scaleFactor = 1;
		for(int i=zoom; i > 3; i--)
			scaleFactor *= Metrics.zoomInFactor;
		for(int i=zoom; i < 3; i++)
			scaleFactor *= Metrics.zoomOutFactor;
		// Table.maxWidth is static and scaled in place, so each call compounds on its current
		// value.
		Table.maxWidth *= scaleFactor;
		layout.scale(scaleFactor);
	}
	
	private float scale = 1;
	private float pivotX = 0; 
	private float pivotY = 0;
	
	public void setZoomState(float scale, float pivotX, float pivotY) {
		this.scale = scale;
		this.pivotX = pivotX;
		this.pivotY = pivotY;
		invalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Width and height are recomputed at the current scale so that the requestLayout at the
		// end lets onMeasure report the zoomed size; each is kept at least the minimum page size.
		if (scale > 0) {
			canvas.scale(scale, scale, pivotX, pivotY);
			if (layout != null) {
				int w = (int) (scale * (layout.getWidth() + Metrics.margin));
				int h = (int) (scale * (Metrics.minHeight > layout.getHeight() + Metrics.minHeight/2 ? Metrics.minHeight : (layout.getHeight() + Metrics.minHeight/2)));
				width = w < Metrics.minWidth ? Metrics.minWidth : w;
				height = h < Metrics.minHeight ? Metrics.minHeight : h;
			}
		}

		if (picture != null)
			picture.draw(canvas);

		if (drawables.size() > 0) {
			for (int i = 0, count = drawables.size(); i < count; i++) {
				PictureDrawable pictureDrawable = (PictureDrawable) drawables.get(i);
				Rect original = new Rect(pictureDrawable.getBounds());
				// The clip rectangle is widened by one pixel to the left, and the picture is
				// shifted left by the drawable's scroll offset.
				original.left--;
				canvas.save();
				canvas.clipRect(original);
				canvas.translate(-drawableOffsets[i], 0);
				canvas.drawPicture(pictureDrawable.getPicture());
				canvas.restore();
			}
		}

		if (editor.isActive()) {
			if (editor.isActive()) {
				// Any exception while drawing the selection clears it instead of failing the whole
				// draw.
				try {
					editor.draw(canvas);
				} catch (Exception e) {
					editor.clear();
				}
			}
		} else {
			// The blink is restarted on each draw while the cursor is shown, and a dirty cursor
			// stops blinking; this path reads layout.lines, so layout must exist by then.
			if (cursor.isShown() && layout.lines.size() > 0) {
				if (cursor.isBlinking())
					cursor.stopBlinking();
				cursor.startBlinking();
			}
			if (cursor.isDirty())
				cursor.stopBlinking();
			cursor.draw(canvas);
		}

		requestLayout();
	}

	/**
	 * Compute the (minimum) bounds of the Canvas required to properly render
	 * the document.
	 */
	public void relayout(boolean fullRelayout) {
		// Only a full relayout rebuilds the document; otherwise the existing one is laid out
		// again.
		if (fullRelayout)
			document = createDocument();
		picture = new Picture();
		drawables.clear();
		drawableBounds = null;
		drawableOffsets = null;
		if (layout != null) {
			layout.lines.clear();
			lineBounds = null;
		}

		LayoutCanvas buffer = new LayoutCanvas(picture, drawables);

		int desiredPageWidth = Metrics.minWidth;
		layout = new PageLayout(document, desiredPageWidth);

		// layoutPage and paintPage run as two passes over the same layout, with the canvas
		// position reset to the origin between them.
		buffer.layoutPage(layout);
		buffer.setX(0);
		buffer.setY(0);
		buffer.paintPage(layout);

		picture.endRecording();

		ArrayList lines = layout.lines;
		lineBounds = new Rect[lines.size()];
		for (int i = 0; i < lines.size(); i++)
			lineBounds[i] = ((LineLayout) lines.get(i)).getBounds();

		drawableBounds = new Rect[drawables.size()];
		// The new offsets array starts at all zeros, so every relayout resets horizontal drawable
		// scrolling.
		drawableOffsets = new int[drawables.size()];
		for (int i = 0; i < drawables.size(); i++)
			drawableBounds[i] = ((PictureDrawable) drawables.get(i)).getBounds();

		// Height is the larger of minHeight and the layout height plus half of minHeight.
		width = layout.getWidth() + Metrics.margin*2;
		height = Metrics.minHeight > layout.getHeight() + Metrics.minHeight/2 ? Metrics.minHeight : (layout.getHeight() + Metrics.minHeight/2);
		
		requestLayout();
		requestFocus();
		invalidate();
		postInvalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	/**
	 * Returns the first line whose vertical range contains y, edges included, or -1; lineBounds
	 * must have been built by relayout.
	 */
	protected int rowAt(float y) {
		Rect[] boxes = lineBounds;
		for (int i = 0; i < boxes.length; i++)
			if (boxes[i].top <= y && boxes[i].bottom >= y)
				return i;
		return -1;
	}

	/**
	 * Steps the position one character back: from the last index down by one, from index 0 to the
	 * end of the previous run, or to -1 at a paragraph's first run. From index -1 it moves to the
	 * last box of the previous line, if any.
	 */
	protected void moveCursorUp(EditorCursor cursor) {
		LineLayout lineLayout = findLineOfCursor(cursor);
		
		int paraIndex = cursor.getParagraphIndex();
		int runIndex = cursor.getRunIndex();
		int charIndex = cursor.getCharIndex();
		
		Node node;
		
		if (charIndex == -1) { // Cursor located before the first character of a run or an empty paragraph
			LineLayout prevLine = layout.getLineBefore(lineLayout);
			if (prevLine != null) {
				LayoutBox last = (LayoutBox) prevLine.boxes.get(prevLine.boxes.size() - 1);
				node = last.getSource();
				cursor.setPosition(
					node.getContainer().getIndexInDocument(),
					node.getIndexInContainer(),
					node.getKind() - 1);		
			}
		} else if (charIndex == 0) {
			if (runIndex == 0) { // Cursor at the beginning of paragraph
				cursor.setPosition(paraIndex, runIndex, - 1);
			} else { // Cursor located at the beginning of a run
				// getKind() - 1 is used as the final character index of a run, the same test
				// moveCursorDown applies.
				node = ((Paragraph) layout.getDocument().getItem(paraIndex)).getRun(runIndex).getPrevious();
				cursor.setPosition(
					paraIndex, 	
					node.getIndexInContainer(),
					node.getKind() - 1);
			}
		} else {
			cursor.setPosition(paraIndex, runIndex, charIndex - 1);
		}
	}

	protected void moveCursorDown(EditorCursor cursor) {
		LineLayout lineLayout = findLineOfCursor(this.cursor);

		// The position is read from the view's own cursor; the result goes to the given one.
		int paraIndex = this.cursor.getParagraphIndex();
		int runIndex = this.cursor.getRunIndex();
		int charIndex = this.cursor.getCharIndex();
		
		Paragraph para = (Paragraph) document.getItem(paraIndex);
		if (para.getRunCount() > 0 && para.getRunCount() > runIndex) {
			// A runIndex of -1 is read as the paragraph's first run.
			Node node = para.getRun(runIndex == -1 ? 0 : runIndex);
			// At the run's final index the cursor moves to index 0 of the next run, or, at the
			// paragraph's last run, to -1 before the first box of the following line.
			if (charIndex == node.getKind() - 1) { // Going to the next Node
				node = node.getNext();
				if (node != null) { // Next Node is in the same paragraph
					cursor.setPosition(node.getContainer().getIndexInDocument(),
							node.getIndexInContainer(),
							0);
				} else { // Next Node is in the next paragraph or the end of doc
					LineLayout nextLine = layout.getLineAfter(lineLayout);
					if (nextLine != null) {
						ArrayList boxes = nextLine.boxes;
						if (boxes.size() > 0) {
							LayoutBox first = (LayoutBox) boxes.get(0);
							node = first.getSource();
							cursor.setPosition(
								node.getContainer().getIndexInDocument(),
								node.getIndexInContainer(),
								- 1);
						}
					}
				}
			} else { // Going to the next character
				cursor.setPosition(
					paraIndex, 
					runIndex, 
					charIndex + 1);
			}
		} else { // No run at the cursor: shifting down to the next paragraph
			int count = document.getItemCount();
			DocumentItem item = null;
			int index = paraIndex + 1;
			// Items that are not paragraphs are skipped; for example, from paragraph 2 with a
			// table at 3 and a paragraph at 4, the loop ends with index 5 and the cursor goes to
			// item 4. index - 1 undoes the final increment.
			while(count > index && ! (item instanceof Paragraph)) {
				item = document.getItem(index);
				index++;
			}
			if (item instanceof Paragraph) {
				cursor.setPosition(index - 1, 0, - 1);
			}
		}
	}

	/**
	 * Finds the cursor's line, which also stores its line offset, then places the cursor in the
	 * line before it at that offset.
	 */
	protected void moveToLineStart(EditorCursor cursor) {
		LineLayout lineLayout = findLineOfCursor(cursor);
		if (lineLayout != null) {
			LineLayout prevLine = layout.getLineBefore(lineLayout);
			placeCursorInLine(prevLine, cursor);
		}
	}

	/**
	 * Same as moveToLineStart, but uses the line after the cursor's line.
	 */
	protected void moveToLineEnd(EditorCursor cursor) {
		LineLayout lineLayout = findLineOfCursor(cursor);
		if (lineLayout != null) {
			LineLayout nextLine = layout.getLineAfter(lineLayout);
			placeCursorInLine(nextLine, cursor);
		}
	}

	/**
	 * Maps the cursor's line offset into line by summing box lengths until the running total
	 * passes it; line must be non-null and, for offset -1, have at least one box.
	 */
	protected void placeCursorInLine(LineLayout line, EditorCursor cursor) {
		int currentIndex = cursor.getLineOffset();
		LayoutBox box = null;
		int currentPosition = 0;
		int prevPosition = 0;

		ArrayList boxes = line.boxes;
		int count = boxes.size();

		if (currentIndex != -1) {
			for (int i = 0; i < count; i++) {
				box = (LayoutBox) boxes.get(i);
				prevPosition = currentPosition;
				// The position counts the characters of each box. An offset beyond every
				// box falls back to the last character of the last box.
				currentPosition = box.endIndex - box.startIndex + prevPosition;
				// With box lengths 5 and 8 and offset 7, the first total (5) does not pass 7, the
				// second (13) does, so the second box is chosen with prevPosition 5.
				if (currentPosition > currentIndex)
					break;
				else
					box = null;
			}
		} else { // no offset within the line: take its first box
			box = (LayoutBox) boxes.get(0);
			prevPosition = 0;
			currentPosition = 0;
		}

		int runIndex;
		int paraIndex;
		int charIndex;

		// An offset past every box lands on the last character of the line's last box.
		if (box == null && prevPosition <= currentIndex && count > 0) {
			box = (LayoutBox) boxes.get(count - 1);
			paraIndex = box.getSource().getContainer().getIndexInDocument();
			runIndex = box.getOffset();
			charIndex = box.endIndex - 1;
		} else {
			paraIndex = box.getSource().getContainer().getIndexInDocument();
			runIndex = box.getOffset();
			// Continuing the example, charIndex is the second box's startIndex plus 2; with offset
			// -1 it is the first box's startIndex minus 1.
			charIndex = box.startIndex + currentIndex - prevPosition;
		}

		cursor.setPosition(paraIndex, runIndex, charIndex);
	}

	/**
	 * Returns the line holding the cursor, or null, and stores the cursor's character offset from
	 * the line's start through setLineOffset as a side effect.
	 */
	protected LineLayout findLineOfCursor(EditorCursor cursor) {
		int paraIndex = cursor.getParagraphIndex();
		int runIndex = cursor.getRunIndex();
		int charIndex = cursor.getCharIndex();

		ArrayList lines = layout.getLines();
		for (int i = 0; i < lines.size(); i++) {
			LineLayout line = (LineLayout) lines.get(i);
			if (line.getParagraphId() == paraIndex) {
				ArrayList boxes = line.boxes;
				// Index -1 matches the paragraph's first line, with offset -1.
				if (charIndex == -1) { // cursor positioned at the beginning of an empty paragraph
					cursor.setLineOffset(-1);
					return line;
				}
				int currentIndex = 0;
				for (int j = 0; j < boxes.size(); j++) {
					LayoutBox box = (LayoutBox) boxes.get(j);
					int currentRunIndex = box.getSource().getContainer().getIndexInDocument();
					int currentParaIndex = box.getOffset();
					if (currentRunIndex == paraIndex && currentParaIndex == runIndex) {
						if (box.startIndex <= charIndex
								&& box.endIndex > charIndex) {
							// With earlier boxes of lengths 5 and 8 and a matching box starting at
							// 10, charIndex 12 gives offset 13 + 2 = 15.
							cursor.setLineOffset(currentIndex + charIndex
									- box.startIndex);
							return line;
						}
					}

					currentIndex += box.endIndex - box.startIndex;
				}
			}
		}
		return null;
	}

	/**
	 * Returns the first drawable wider than padding whose vertical span contains y, or -1.
	 */
	protected int drawableIndexAt(float y) {

		Rect[] drawableBounds = this.drawableBounds;
		if (drawableBounds.length > 0) {
			for (int i = 0; i < drawableBounds.length; i++) {
				if (drawableBounds[i].width() <= padding)
					continue;
				if (drawableBounds[i].top <= y && drawableBounds[i].bottom >= y)
					return i;
			}
		}
		return -1;

	}

	protected void scrollDrawable(int drawableIndex, int dx) {

		// The scroll limit is how far the drawable extends beyond the page content width; a
		// 900-wide drawable with padding 600 can scroll up to 300.
		int maxXOffset = drawableBounds[drawableIndex].width()
				- (Metrics.minWidth - Metrics.margin * 2);
		
		// The drag distance is divided by 5, so dx 50 moves the offset by 10 before it is clamped
		// between 0 and the limit.
		int offsetX = drawableOffsets[drawableIndex] + (dx / 5);
		offsetX = offsetX < 0 ? 0 : ( (offsetX > maxXOffset) ? maxXOffset : offsetX );
		
		drawableOffsets[drawableIndex] = offsetX;

	}

	protected void drawLineBounds(Canvas c) {
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(1f);
		p.setColor(Color.RED);
		ArrayList lines = layout.lines;
		for (Iterator it = lines.iterator(); it.hasNext();)
			c.drawRect(((LineLayout) it.next()).getBounds(), p);
	}

	public int getContentWidth() {
		return width;
	}
	
	public boolean isModified() {
		return modified;
	}

	public void setModified(boolean modified) {
		this.modified = modified;
	}
	
	public void onSelectionChanged() { }

	public void onLayoutChanged() { }
}
