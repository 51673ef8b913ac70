/*
 * Models one paragraph: its indents, spacing, alignment, page-break flag and ordered list of runs,
 * plus a ParagraphStart marker created with it. Runs added through addRun get this paragraph as
 * their container, which their neighbour and location queries depend on. Moving to sibling
 * paragraphs and building paths go through the owning Document, so setDocument, done by
 * Document.addItem, must run first. Scaling changes only the first-line indent and the runs.
 */
package com.lanrobex.edit.rtf.model;

import com.lanrobex.edit.rtf.layout.Metrics;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 说　明：段落,保存段落样式及其中的元素
 */
public class Paragraph implements DocumentItem {
	private int spaceBefore;
	private int leftIndent = 0;
	private int rightIndent = 0;
	private boolean pageBreakBefore = false;
	private ArrayList<Node> runs = new ArrayList();
	private ParagraphStart startMarker;
	private Document document;
	private Alignment alignment = Alignment.LEFT;
	/**
	 * Default comes from Metrics; setFirstLineIndent rejects negative values.
	 */
	private int firstLineIndent = Metrics.defaultFirstLineIndent;

	public Paragraph() {
		// The marker exists for the paragraph's whole life and is addressed by run index -1 in
		// paths.
		this.startMarker = new ParagraphStart(this);
	}

	public int getSpaceBefore() {
		return this.spaceBefore;
	}

	public void setSpaceBefore(int spaceBefore) {
		this.spaceBefore = spaceBefore;
	}

	public int getLeftIndent() {
		return this.leftIndent;
	}

	public void setLeftIndent(int leftIndent) {
		this.leftIndent = leftIndent;
	}

	public int getRightIndent() {
		return this.rightIndent;
	}

	public void setRightIndent(int rightIndent) {
		this.rightIndent = rightIndent;
	}

	public boolean isPageBreakBefore() {
		return this.pageBreakBefore;
	}

	public void setPageBreakBefore(boolean pageBreakBefore) {
		this.pageBreakBefore = pageBreakBefore;
	}

	public ArrayList<Node> getRuns() {
		return this.runs;
	}

	/**
	 * Sets the run's container before appending so its neighbour and index lookups resolve to this
	 * paragraph.
	 */
	public void addRun(Node run) {
		run.setContainer(this);
		this.runs.add(run);
	}

	public void removeRun(Node run) {
		this.runs.remove(run);
	}

	public Node getRun(int index) {
		return this.runs.get(index);
	}

	public Node getLastRun() {
		return this.runs.size() > 0 ? this.runs.get(this.runs.size() - 1)
				: null;
	}

	public int getRunCount() {
		return this.runs.size();
	}

	public ParagraphStart getStartMarker() {
		return this.startMarker;
	}

	public boolean isEmpty() {
		return this.runs.isEmpty();
	}

	public void setAlignment(Alignment alignment) {
		this.alignment = alignment;
	}

	public int getFirstLineIndent() {
		return this.firstLineIndent;
	}

	public void setFirstLineIndent(int firstLineIndent) {
		if (firstLineIndent < 0) {
			throw new IllegalArgumentException("段落首行缩进量不能为负值.");
		}
		this.firstLineIndent = firstLineIndent;
	}

	public Paragraph previousParagraph() {
		return (Paragraph) this.document.getItem(this.getIndexInDocument() - 1);
	}

	/**
	 * Returns the next item that is a paragraph, skipping any tables after this one, or null when
	 * none follows.
	 */
	public Paragraph nextParagraph() {
		Paragraph paragraph = null;
		int paragraphIndex = getIndexInDocument();
		int size = document.getItemCount();
		if (size > paragraphIndex + 1) {
			DocumentItem item = document.getItem(paragraphIndex + 1);
			if ((item instanceof Paragraph)) {
				paragraph = (Paragraph) item;
			} else {
				// skip tables until the next paragraph
				do {
					// Position of the current table, advanced one item per pass until a paragraph
					// is found or the end of the document is reached.
					int indexTmp = item.getDocument().indexOfItem(item);
					if(indexTmp >= size - 1) {
						return null;
					} else {
						item = document.getItem(indexTmp + 1);
					}
				}while(!(item instanceof Paragraph));
				paragraph = (Paragraph) item;
			}
		} else {
			paragraph = null;
		}
		return paragraph;
	}

	public Alignment getAlignment() {
		return this.alignment;
	}

	public Iterator runIterator() {
		return this.runs.iterator();
	}

	@Override
	public Document getDocument() {
		return this.document;
	}

	@Override
	public void setDocument(Document document) {
		this.document = document;
	}

	@Override
	public String toString() {
		String result = "Paragraph[";

		for (Node run : this.runs) {
			result = result + "\t" + run;
		}
		result = result + "]";

		return result;
	}

	/**
	 * Compares by identity with the final run; false for an empty paragraph.
	 */
	public boolean isLastRun(Node run) {
		return (this.runs.size() > 0)
				&& (this.runs.get(this.runs.size() - 1) == run);
	}

	public int indexOfRun(Node paramRun) {
		return this.runs.indexOf(paramRun);
	}

	/**
	 * Null at the first position or when the run is absent.
	 */
	private Node previousRun(Node run) {
		Node ret = null;
		int runIndex = this.runs.indexOf(run);
		if ((runIndex == 0) || (runIndex < 0)) {
			ret = null;
		} else {
			ret = this.runs.get(runIndex - 1);
		}
		return ret;
	}

	/**
	 * Null at the last position or when the run is absent.
	 */
	private Node nextRun(Node run) {
		Node paragraph = null;
		int nextIndex = this.runs.indexOf(run);
		if ((nextIndex == this.runs.size() - 1) || (nextIndex < 0)) {
			paragraph = null;
		} else {
			paragraph = this.runs.get(nextIndex + 1);
		}
		return paragraph;
	}

	/**
	 * No-op when existing is absent; unlike addRun, this does not set the inserted run's
	 * container.
	 */
	public void insertRunBefore(Node existing, Node run) {
		int existingIndex = this.runs.indexOf(existing);
		if (existingIndex >= 0) {
			this.runs.add(existingIndex, run);
		}
	}

	public void insertRunAfter(Node existing, Node run) {
		int existingIndex = this.runs.indexOf(existing);
		if (existingIndex >= 0) {
			this.runs.add(existingIndex + 1, run);
		}
	}

	public int getIndexInDocument() {
		return getDocument().indexOfItem(this);
	}

	/**
	 * Index in the document, prefixed by the section cell's path and a comma when the document
	 * belongs to a cell; index 3 gives "3" at top level.
	 */
	@Override
	public String getPath() {
		TableCell ms = document.getSection();
		return ms == null ? "" + getIndexInDocument() : ms.getPath() + "," + getIndexInDocument();
	}

	@Override
	public void scale(double scale) {
		// Truncates toward zero. The left and right indents and spaceBefore are left unchanged,
		// and only TextRun and ImageRun runs are scaled.
		firstLineIndent = (int) (firstLineIndent * scale);
		for (int i = 0; i < runs.size(); i++) {
			Node node = runs.get(i);
			if(node instanceof TextRun) {
				((TextRun)node).scale(scale);
			} else if(node instanceof ImageRun) {
				((ImageRun)node).scale(scale);
			}
		}
	}
}
