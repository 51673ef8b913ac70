/*
 * A box with no children that holds its width, height, length, trailing-space figures, list item
 * info and baseline offset, all set through setters. Both iterator methods return null, which
 * makes Box2.layout call clear, and clear does nothing.
 */
package com.lanrobex.office.word.layout;

import junit.framework.Assert;

public class LeafBox extends Box2 {

	protected int width, height;
	protected int length;
	protected int lengthWithoutSpaces;
	protected int widthLastSpaces;
	protected ListItemInfo listItemInfo;
	protected int baselineOffset;

	public int getLengthWithoutSpaces() {
		return lengthWithoutSpaces;
	}

	public void setLengthWithoutSpaces(int lengthWithoutSpaces) {
		this.lengthWithoutSpaces = lengthWithoutSpaces;
	}

	public int getWidthLastSpaces() {
		return widthLastSpaces;
	}

	public void setWidthLastSpaces(int widthLastSpaces) {
		this.widthLastSpaces = widthLastSpaces;
	}

	public ListItemInfo getListItemInfo() {
		return listItemInfo;
	}

	public void setListItemInfo(ListItemInfo listItemInfo) {
		this.listItemInfo = listItemInfo;
	}

	@Override
	public int getWidth() {
		return width;
	}

	@Override
	public int getHeight() {
		return height;
	}

	@Override
	public int getLength() {
		return length;
	}

	@Override
	public int getType() {
		return Box2.TYPE_LEAF;
	}

	@Override
	public void validate() {
		// A leaf of length 0 fails this check, while a height of 0 passes.
		Assert.assertTrue(height >= 0 && length > 0);
	}

	@Override
	public BoxIterator iteratorAt(int span, int length) {
		return null;
	}

	@Override
	public BoxIterator iterator(int span) {
		return null;
	}

	protected void clear() {
		// nothing at the moment
	}

	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder();
		buf.append(getClass().getSimpleName()).append(" attributes[");
		buf.append("(length=").append(length).append(')');
		buf.append("(lengthWithouSpaces=").append(lengthWithoutSpaces).append(')');
		buf.append("(width=").append(width).append(')');
		buf.append("(widthLastSpaces=").append(widthLastSpaces).append(')');
		buf.append("(height=").append(height).append(')');
		buf.append("(baselineOffset=").append(baselineOffset).append(')');
		// A missing listItemInfo is printed as the text null.
		buf.append("(_listItemInfo=").append(listItemInfo == null ? "null" : listItemInfo.toString()).append(')');
		buf.append(']');
		return buf.toString();
	}

	public int getBaselineOffset() {
		return baselineOffset;
	}

	public void setBaselineOffset(int baselineOffset) {
		this.baselineOffset = baselineOffset;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setLength(int length) {
		this.length = length;
	}

}
