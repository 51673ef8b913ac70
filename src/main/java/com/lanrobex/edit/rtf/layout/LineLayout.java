/*
 * Holds one laid-out line of a paragraph as an ordered list of LayoutBoxes and turns a tap x
 * coordinate into a cursor position. draw positions the line on the LayoutCanvas, applying
 * alignment, indent and an optional list marker, paints every box and records the line's bounds.
 * It registers itself with the PageLayout only while the canvas is not finished. locateCursor
 * depends on those bounds and on each box's bounds, so it works only after draw has run; it also
 * needs setParent for its left-edge case.
 */
package com.lanrobex.edit.rtf.layout;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import com.lanrobex.edit.rtf.model.Alignment;
import com.lanrobex.edit.rtf.model.Node;
import com.lanrobex.edit.rtf.model.Paragraph;
import com.lanrobex.edit.rtf.model.TextRun;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A {@code LineLayout} is composed of {@link LayoutBox}es.
 */
public class LineLayout {
	private PageLayout parent;
	private Paragraph paragraph;
	float width = 0;
	float maxHeight = 0;
	private boolean showMarker = false;
	/**
	 * Each box's right field is added to width in addBox, so right serves as the box's horizontal
	 * extent.
	 */
	ArrayList boxes = new ArrayList();// LayoutBoxes of this line
	Rect bounds;

	public LineLayout(Paragraph paragraph) {
		this.paragraph = paragraph;
	}
	
	public void enableMarker() {
		this.showMarker = true;
	}
	
	public boolean isMarkerShown() {
		return this.showMarker;
	}
	
	public int getParagraphId() {
		return paragraph.getIndexInDocument();
	}

	/**
	 * The cursor rectangle spans the line's full height and is 2 pixels wide; boxes must be
	 * non-empty here, since the fallback paths index the first or last box directly.
	 */
	public void locateCursor(float x, EditorCursor cursor) {
		int y = bounds.top;
		int height = bounds.bottom;
		int paraIndex = -1, runIndex = -1, charIndex = -1;
		int left = bounds.left; // default to the start of the line
		
		boolean inLine = false;
		boolean outRight = false;
		boolean outLeft = false;
		if (x >= bounds.left && x <= bounds.right)
			inLine = true;
		
		if (inLine) {
			int i = 0;
			int hitTest[] = new int[1];
			LayoutBox box = null;
			for (i = 0; i < boxes.size(); i++) {
				box = (LayoutBox) boxes.get(i);
				
				if (x >= box.bounds.left && x <= box.bounds.right)
					break;
			}
			// With no box containing x, box still holds the last box from the loop, so the last
			// box is hit-tested; i becomes -1 so the previous-box branch below cannot be taken.
			if (i == boxes.size()) {
				i = -1;
			}
			// without a hit, the last box is tested
			left = box.hitTest(x, hitTest);
			// A hit on a box's left edge (bias -1) places the cursor after the last character of
			// the preceding box, so a boundary between boxes maps to the end of the earlier run.
			if (hitTest[0] == -1 && i - 1 >= 0) {
				box = (LayoutBox) boxes.get(i - 1);
				Node node = box.getSource();
				paraIndex = node.getContainer().getIndexInDocument();
				runIndex = node.getIndexInContainer();
				charIndex = box.endIndex - 1;
			} else {
				Node node = box.getSource();
				
				paraIndex = node.getContainer()
						.getIndexInDocument();
				runIndex = node.getIndexInContainer();
				charIndex = box.startIndex + hitTest[0];
			}
			
			// A boundary that coincides with the line's own edge is handed to the out-of-line
			// handling below.
			if (left == bounds.left)
				outLeft = true;
			else if (left == bounds.right)
				outRight = true;
		}
		
		if (x > bounds.right || outRight) { 
		
			int i = boxes.size();
			LayoutBox box = (LayoutBox) boxes.get(i - 1);
			// A trailing tab box is skipped so the cursor lands on the last real character before
			// it; when the tab is the line's only box, the left-edge path handles it.
			if (box instanceof TabBox
					&& box.getSource() instanceof TextRun) {
	
				if (i == 1) {
					// The only box of this line: handled like a hit on the left edge
					outLeft = true;
				} else {
					box = (LayoutBox) boxes.get(i - 2);
					
					// put the cursor at the last character
					left = box.bounds.right;
					Node node = box.getSource();
					paraIndex = node.getContainer().getIndexInDocument();
					runIndex = node.getIndexInContainer();
					charIndex = box.endIndex - 1;
				}
			} else {
				left = bounds.right;
				Node node = box.getSource();
				paraIndex = node.getContainer().getIndexInDocument();
				runIndex = node.getIndexInContainer();
				charIndex = box.endIndex - 1;
			}
			
		} 
		
		// Starting the line also continues the previous line of the same paragraph, so the cursor
		// goes after that line's last character; for a paragraph's first line charIndex becomes
		// startIndex - 1, which is -1 for a box starting at index 0.
		if (x < bounds.left || outLeft) {
			left = bounds.left;

			int i = 0;
			LayoutBox box = (LayoutBox) boxes.get(i);
			Node node = box.getSource();

			LineLayout prevLine = parent.getLineBefore(this);

			if (prevLine != null
					&& prevLine.getParagraphId() == this.getParagraphId()) {

				ArrayList prevLineBoxes = prevLine.boxes;
				box = (LayoutBox) prevLineBoxes.get(prevLineBoxes.size() - 1);
				node = box.getSource();
				paraIndex = node.getContainer().getIndexInDocument();
				runIndex = node.getIndexInContainer();
				charIndex = box.endIndex - 1;
			} else {
				paraIndex = node.getContainer().getIndexInDocument();
				runIndex = node.getIndexInContainer();
				charIndex = box.startIndex - 1;
			}
		}
		
		cursor.setBounds(new Rect(left, y, left + 2, height));
		cursor.setPosition(
				paraIndex,
				runIndex,
				charIndex
				);
		
	}
	
	public void setParent(PageLayout parent) {
		this.parent = parent;
	}

	public Rect getBounds() {
		return bounds;
	}

	public void addBox(LayoutBox box) {
		boxes.add(box);
		width += box.right;
	}

	/**
	 * Keeps the tallest height offered; draw uses it for the baseline and the line's height.
	 */
	public void setMaxHeight(float height) {
		maxHeight = height > maxHeight ? height : maxHeight;
	}

	/**
	 * This method performs 3 jobs at the same time: 1) determine whether the
	 * line is already at the end of page, 2) realize all the {@link LayoutBox}
	 * es of this {@code row}, and 3) add this {@code LineLayout} object to the
	 * line list of the specified {@code PageLayout}.
	 * 
	 * @param canvas
	 *            The {@link LayoutCanvas} which takes care of the drawing.
	 * @param page
	 *            The {@link PageLayout} that this {@code line} belongs to.
	 */
	public void draw(LayoutCanvas canvas, PageLayout page) {
		int startY = canvas.getY();
		// Half a line gap plus the tallest box height brings the y coordinate down to the
		// baseline.
		canvas.advance(Metrics.lineGap / 2);
		canvas.advance(maxHeight);

		float shiftX = canvas.getX();

		float baselineY = canvas.getY();

		// Centred and right-aligned lines shift by the space left over after the box widths and
		// indent; for example, a page width of 400, boxes totalling 100 and no indent give a
		// centre shift of 150 and a right shift of 300.
		if (paragraph.getAlignment() != Alignment.LEFT) {
			float wideness = 0;

			for (Iterator it = boxes.iterator(); it.hasNext();) {
				LayoutBox box = (LayoutBox) it.next();
				wideness += box.right;
			}

			wideness += paragraph.getLeftIndent() * Metrics.INDENT_STEP;

			if (paragraph.getAlignment() == Alignment.CENTER)
				shiftX += (page.getWidth() - wideness) / 2;
			else if (paragraph.getAlignment() == Alignment.RIGHT)
				shiftX += page.getWidth() - wideness;
		}

		// The indent is added again after alignment, so a left-aligned line starts exactly at the
		// indent.
		shiftX += paragraph.getLeftIndent() * Metrics.INDENT_STEP;
		
		if (this.showMarker) {
			
			Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			markerPaint.setColor(Color.BLACK);
			markerPaint.setStyle(Paint.Style.FILL);
			
			// Paragraphs with isPageBreakBefore get their getRightIndent value followed by a
			// period as text, one indent step left of the content; the others get a filled circle
			// of radius 3 two-thirds of a step to the left, centred vertically in the line.
			if (paragraph.isPageBreakBefore()) {
				markerPaint.setTextSize(maxHeight * 0.75f);
				canvas.getCanvas().drawText(paragraph.getRightIndent() + ".", shiftX - Metrics.INDENT_STEP, baselineY, markerPaint);
			}
			else {
				Path p = new Path();
				p.addCircle(shiftX - 2 * Metrics.INDENT_STEP / 3, baselineY - maxHeight / 2, 3, Path.Direction.CW);
				canvas.getCanvas().drawPath(p, markerPaint);
			}
		}

		// left stays at the first box's x start while right grows to the farthest box edge seen.
		int right = (int) shiftX;
		int left = right;
		for (Iterator it = boxes.iterator(); it.hasNext();) {
			LayoutBox box = (LayoutBox) it.next();
			box.draw(canvas.getCanvas(), shiftX, baselineY, maxHeight);
			float tempRight = box.left + shiftX + box.right;
			if (tempRight > right)
				right = (int) tempRight;
			if (!canvas.isFinished())
				canvas.include(box.getBounds());
		}

		// Move to the beginning of next line
		canvas.advance(Metrics.lineGap / 2);
		int bottomY = canvas.getY();
		bounds = new Rect(left, startY, right, bottomY);
		// The canvas advances and bounds are set even when it is finished, but only unfinished
		// pages keep the line.
		if (!canvas.isFinished())
			page.addLine(this);
	}
}
