/*
 * Holds the ordered top-level items of a document, paragraphs and tables, plus a separate
 * extraItems list. It also holds an optional TableCell section, set when the document is a cell's
 * content. Items added through addItem get a back-reference to this document, which their getPath
 * and index lookups rely on. getNodeByPath resolves the comma-separated paths that items and nodes
 * produce, descending into a table cell's own document when the path is longer.
 */
package com.lanrobex.edit.rtf.model;

import java.util.ArrayList;
import java.util.Iterator;

public class Document {

	private final ArrayList<DocumentItem> items = new ArrayList<DocumentItem>();
	private final ArrayList<DocumentItem> extraItems = new ArrayList<DocumentItem>();
	/**
	 * When non-null, Paragraph and Table paths are prefixed with this cell's path.
	 */
	private TableCell section;

	public Document(TableCell ms) {
		this.section = ms;
	}

	public ArrayList<DocumentItem> getExtraItems() {
		return this.extraItems;
	}

	public void addExtraItems(ArrayList<DocumentItem> extraItems) {

		this.extraItems.addAll(extraItems);
	}

	public TableCell getSection() {
		return this.section;
	}

	public void setSection(TableCell section) {
		this.section = section;
	}

	public int getItemCount() {
		return this.items.size();
	}

	/**
	 * Sets the item's back-reference before appending, which the item's getPath and
	 * getIndexInDocument need.
	 */
	public void addItem(DocumentItem paramParagraphOrTable) {
		paramParagraphOrTable.setDocument(this);
		this.items.add(paramParagraphOrTable);
	}

	public int indexOfItem(DocumentItem paramParagraphOrTable) {
		return this.items.indexOf(paramParagraphOrTable);
	}

	public DocumentItem getItem(int itemIndex) {
		return this.items.get(itemIndex);
	}

	public void removeItem(DocumentItem paramParagraph) {
		this.items.remove(paramParagraph);
	}

	public Iterator iterator() {
		return this.items.iterator();
	}

	/**
	 * Returns null for an empty document; if the first item is a table, takes the first paragraph
	 * of its first row's first cell.
	 */
	public Paragraph getFirstParagraph() {
		Iterator itemIterator = this.items.iterator();
		Paragraph paragraph = null;
		if (itemIterator.hasNext()) {
			DocumentItem item = (DocumentItem) itemIterator.next();
			if ((item instanceof Paragraph)) {
				paragraph = (Paragraph) item;
			} else {
				paragraph = ((Table) item).getRow(0).getCell(0).getContent().getFirstParagraph();
			}
		}
		return paragraph;
	}

	@Override
	public String toString() {
		String result = "Document{\r\n";
		for (DocumentItem item : this.items) {
			result = result + "\t" + item + "\r\n";
		}
		result = result + "}";

		return result;
	}

	/**
	 * true gives the multi-line toString form; false puts every item on one line, each preceded by
	 * a tab.
	 */
	public String toDebugString(boolean debug) {
		String result;
		if (debug) {
			result = toString();
		} else {
			result = "Document{";
			for (DocumentItem item : this.items) {
				result = result + "\t" + item;
			}
			result = result + "}";
		}
		return result;
	}

	public void scale(double ratio) {
		for (int i = 0; i < this.items.size(); ++i) {
			this.items.get(i).scale(ratio);
		}
	}

	/**
	 * Null when the paragraph is first, not in this document, or preceded by a table.
	 */
	public Paragraph getPreviousParagraph(Paragraph paramParagraph) {
		Paragraph paragraph = null;
		int paramIndex = this.items.indexOf(paramParagraph);
		if ((paramIndex == 0) || (paramIndex < 0)) {
			paragraph = null;
		} else {
			DocumentItem paramItem = this.items.get(paramIndex - 1);
			if ((paramItem instanceof Paragraph)) {
				paragraph = (Paragraph) paramItem;
			} else {
				paragraph = null;
			}
		}
		return paragraph;
	}

	/**
	 * Paths with more than three parts start with table index, row and cell, and the rest is
	 * resolved in that cell's document; "1,0,2,3,0" looks up "3,0" in cell 2 of row 0 of table 1.
	 * Otherwise the first part picks a paragraph and the second a run, with -1 meaning the
	 * paragraph's start marker.
	 */
	public Node getNodeByPath(String path) {
		String[] pathArray = path.split(",");
		if (pathArray.length > 3) {
			TableCell cellTmp = ((Table) this.items.get(Integer.valueOf(pathArray[0]).intValue())).getRow(
					Integer.valueOf(pathArray[1]).intValue()).getCell(Integer.valueOf(pathArray[2]).intValue());
			String subPath = pathArray[3];
			for (int i = 4; i < pathArray.length; i++) {
				subPath = subPath + "," + pathArray[i];
			}
			return cellTmp.getContent().getNodeByPath(subPath);
		}
		int paragraphIndex = Integer.valueOf(pathArray[0]).intValue();
		DocumentItem item = this.items.get(paragraphIndex);
		if ((item instanceof Paragraph)) {
			int runIndex = Integer.valueOf(pathArray[1]).intValue();
			return runIndex == -1 ? ((Paragraph) item).getStartMarker() : ((Paragraph) item).getRun(runIndex);
		} else {
			String subPath = pathArray[3];
			for (int i = 4; i < pathArray.length; i++) {
				subPath = subPath + "," + pathArray[i];
			}
			return ((Table) item).getRow(Integer.valueOf(pathArray[1]).intValue())
					.getCell(Integer.valueOf(pathArray[2]).intValue()).getContent().getNodeByPath(subPath);
		}
	}
}
