/*
 * Marker node for the position before a paragraph's first run: kind 0, no neighbours, a fixed
 * container, and index -1. Its location therefore ends in ",-1", which Document.getNodeByPath maps
 * back to this marker.
 */
package com.lanrobex.edit.rtf.model;

/**
 * 说　明：排版段落第一个元素的标志
 */
public class ParagraphStart implements Node {
	final Paragraph paragraph;

	public ParagraphStart(Paragraph paragraph) {
		this.paragraph = paragraph;
	}

	@Override
	public Paragraph getContainer() {
		return this.paragraph;
	}

	@Override
	public void setContainer(Paragraph paragraph) {
	}

	@Override
	public Node getPrevious() {
		return null;
	}

	@Override
	public Node getNext() {
		return null;
	}

	@Override
	public int getKind() {
		return 0;
	}

	@Override
	public String getLocation() {
		String ret = this.paragraph.getPath() + "," + getIndexInContainer();
		return ret;
	}

	@Override
	public int getIndexInContainer() {
		return -1;
	}
}
