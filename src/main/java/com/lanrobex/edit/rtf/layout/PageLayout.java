/*
 * Holds the geometry of one laid-out page or table cell: its origin, width, padding, derived
 * content width, height and the lines placed on it. LayoutCanvas sets left, top and height during
 * layoutPage, so getBounds and contains reflect the drawn position only after layout, and
 * getHeight throws until a non-zero height is set. contentWidth is recomputed as width minus twice
 * the padding whenever the padding is set.
 */
package com.lanrobex.edit.rtf.layout;

import android.graphics.Rect;

import com.lanrobex.edit.rtf.model.Document;

import java.util.ArrayList;

public class PageLayout {

	private int left;
	private int top;

	private int width;
	private int padding;
	private int contentWidth;

	private int height;

	ArrayList lines = new ArrayList();
	private Document document;

	public PageLayout(Document document, int width) {
		this.document = document;
		this.width = width;
		this.padding = Metrics.margin;
		// With the default padding of 10, a width of 480 gives a content width of 460. setPadding
		// recomputes this value from the new padding.
		this.contentWidth = width - padding * 2;
	}

	public ArrayList getLines() {
		return lines;
	}

	public void addLine(LineLayout line) {
		lines.add(line);
		line.setParent(this);
	}

	/**
	 * Goes by list position; for a line not on the page indexOf gives -1, so this returns null
	 * while getLineAfter returns the first line.
	 */
	public LineLayout getLineBefore(LineLayout line) {

		LineLayout previous = null;
		int index = lines.indexOf(line);
		if (index - 1 < 0) {
			previous = null;
		} else {
			previous = (LineLayout) lines.get(index - 1);
		}
		return previous;
	}

	public LineLayout getLineAfter(LineLayout line) {

		LineLayout next = null;
		int index = lines.indexOf(line);
		if (index + 1 < lines.size()) {
			next = (LineLayout) lines.get(index + 1);
		} else {
			next = null;
		}
		return next;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getHeight() {
		if (height == 0) {
			throw new UnsupportedOperationException(
					"Get height must after page is drawn!");
		}

		return height;
	}

	public Document getDocument() {
		return document;
	}

	public int getWidth() {
		return width;
	}

	public int getPadding() {
		return padding;
	}

	public void setPadding(int padding) {
		this.padding = padding;
		this.contentWidth = width - padding * 2;
	}

	public int getContentWidth() {
		return contentWidth;
	}

	public Rect getBounds() {
		return new Rect(left, top, left + width, top + height);
	}

	public boolean contains(PageLayout page) {

		Rect rect1 = getBounds();
		Rect rect2 = page.getBounds();
		return rect1.contains(rect2);
	}

	/**
	 * Both edges inclusive: with left 0 and width 480, x 480 counts as inside.
	 */
	public boolean contains(int x, int y) {
		return x >= left && x <= left + width && y >= top && y <= top + height;
	}

	@Override
	public String toString() {
		return "Page[" + document.toDebugString(false) + "]";
	}

	public void setLeft(int left) {
		this.left = left;
	}

	public void setTop(int top) {
		this.top = top;
	}

	/**
	 * Scales each size in place with truncation, so a width of 481 at 0.5 becomes 240; left and
	 * top are not scaled.
	 */
	public void scale(double factor) {
		contentWidth *= factor;
		width *= factor;
		padding *= factor;

		height *= factor;
		
		document.scale(factor);
	}
}
