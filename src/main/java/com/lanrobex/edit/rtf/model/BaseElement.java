/*
 * Shared base for runs placed inside a paragraph. It holds a layout offset, a wrap size and a
 * back-reference to the owning Paragraph. It answers neighbour, index and location queries by
 * looking itself up in that paragraph's run list.
 */
package com.lanrobex.edit.rtf.model;

public abstract class BaseElement implements Node {

	private int offset;
	private int wrapWidth;
	private int wrapHeight;
	private Paragraph container;

	public int getOffset() {
		return this.offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public int getWrapWidth() {
		return this.wrapWidth;
	}

	public void setWrapWidth(int wrapWidth) {
		this.wrapWidth = wrapWidth;
	}

	public int getWrapHeight() {
		return this.wrapHeight;
	}

	public void setWrapHeight(int wrapHeight) {
		this.wrapHeight = wrapHeight;
	}

	@Override
	public int getKind() {
		// Subclasses must override this; ImageRun returns 1.
		throw new RuntimeException("Method Not Implemented.");
	}

	@Override
	public Node getPrevious() {
		// Identity-based lookup in the container's runs; null at the first position.
		int index = getContainer().indexOfRun(this);
		Node result;
		if (index == 0) {
			result = null;
		} else {
			result = getContainer().getRun(index - 1);
		}

		return result;
	}

	@Override
	public Node getNext() {
		int index = getContainer().indexOfRun(this);
		Node result;
		if (index == getContainer().getRunCount() - 1) {
			result = null;
		} else {
			result = getContainer().getRun(index + 1);
		}

		return result;
	}

	@Override
	public Paragraph getContainer() {
		return container;
	}

	@Override
	public void setContainer(Paragraph paragraph) {
		container = paragraph;
	}

	@Override
	public int getIndexInContainer() {
		return getContainer().indexOfRun(this);
	}

	@Override
	public String getLocation() {
		// Container path, a comma, then this run's index; run 2 of top-level paragraph 3 with no
		// section gives "3,2".
		return String.format("%s,%d", getContainer().getPath(), getIndexInContainer());
	}
}
