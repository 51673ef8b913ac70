/*
 * Models a table as rows of cells, with a width that grows to fit its widest row. It links to an
 * owning Document for path building and scales by scaling every cell.
 */
package com.lanrobex.edit.rtf.model;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 说　明：表格
 */
public class Table implements DocumentItem{
	private final ArrayList<TableRow> rows;
	private int width;
	private Document document;
	/**
	 * Largest width passed to any Table constructor so far, shared by all tables; addRow widening
	 * and scale do not update it.
	 */
	public static int maxWidth = 0;

	public Table(int width) {
		this.rows = new ArrayList<TableRow>();
		this.width = width;
		maxWidth = width > maxWidth ? width : maxWidth;
	}

	/**
	 * Widens the table to the row's summed cell widths when that sum exceeds the current width;
	 * cells of 120 and 200 raise a width of 300 to 320.
	 */
	public void addRow(TableRow tr) {
		
		Iterator cellIter = tr.cellIterator();
		int rowWidth = 0;
		while (cellIter.hasNext()) {
			rowWidth += ((TableCell) cellIter.next()).getWidth();
		}

		if (rowWidth > this.width) {
			this.width = rowWidth;
		}

		this.rows.add(tr);
	}

	public int getWidth() {
		return this.width;
	}

	public TableRow getRow(int rowIndex) {
		return this.rows.get(rowIndex);
	}

	public Iterator iterator() {
		return this.rows.iterator();
	}
	
	/**
	 * 得到表格在容器中的索引
	 * @return 在容器中的位置索引
	 */
	public int getIndexInDocument() {
		return getDocument().indexOfItem(this);
	}

	public int indexOfRow(TableRow paramTableRow) {
		return this.rows.indexOf(paramTableRow);
	}

	@Override
	public Document getDocument() {
		return this.document;
	}

	@Override
	public void setDocument(Document document) {
		this.document = document;
	}
	
	/**
	 * 获取表格的路径
	 */
	@Override
	public String getPath() {
		// Same format as Paragraph.getPath: the section path and a comma when inside a cell, then
		// the index.
		TableCell ms = document.getSection();
		return ms == null ? "" + getIndexInDocument() : ms.getPath() + "," + getIndexInDocument();
	}

	@Override
	public String toString() {
		String str = "Table[";
		for (TableRow row : this.rows) {
			str += "\t" + row;
		}
		str += "]";
		return str;
	}

	@Override
	public void scale(double scale) {
		width = (int) (width * scale);
		for(int i = 0; i < rows.size(); i++) {
			TableRow row = rows.get(i);
			Iterator iterator = row.cellIterator();
			while(iterator.hasNext()) {
				TableCell cell = (TableCell) iterator.next();
				cell.scale(scale);
			}
		}
	}
}
