package com.lanrobex.edit.rtf.model;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * This class models a table row.
 */
public class TableRow{
	// TableCell(s) within this row
	private final ArrayList cells=new ArrayList();
	
	// table that contains this row
	private Table table;
	
	// true if this row is a header row
	private boolean header=false;
	
	/**
	 * Constructor for table row.
	 */
	public TableRow(Table table){
		this.table=table;
	}
	
	/**
	 * Adds a cell to this row.
	 */
	public void addCell(TableCell val){
		// Duplicates are not rejected, and indexOfCell reports only the first occurrence.
		cells.add(val);
	}
	
	/**
	 * Returns the 'index'-th cell.
	 */
	public TableCell getCell(int index){
		return (TableCell)cells.get(index);
	}
	
	/**
	 * Returns an iterator for TableCell(s) in this row.
	 */
	public Iterator cellIterator(){
		return cells.iterator();
	}
	
	/*
	 * Returns a string that describes this rows position: the path of
	 * the table followed by the row number.
	 */
	public String describe(){
		// Builds a comma-separated path, and TableCell.describePosition appends the cell index
		// after it. For example, a table path "T" with this row at index 2 gives "T,2".
		String result=table.getPath();
		result+=","+getRowIndex();
		return result;
	}
	
	/*
	 * Returns the index of the given cell within the cells of this
	 * row.
	 */
	public int indexOfCell(TableCell cell){
		// Uses equals on the cells, so it returns the first match or -1 when the cell is not in
		// this row.
		return cells.indexOf(cell);
	}
	
	/*
	 * Returns the index of this row within it's table.
	 */
	public int getRowIndex(){
		return table.indexOfRow(this);
	}
	
	@Override
	public String toString(){
		String result="TableRow[";
		Iterator it=cellIterator();
		while(it.hasNext()){
			TableCell cell=(TableCell)it.next();
			result+="\t"+cell;
		}
		result+="]";
		return result;
	}
	
	/**
	 * Indicate if this row is a header row.
	 */
	public void setHeader(boolean header){
		this.header=header;
	}

	/**
	 * Returns true if this row is a header row.
	 */
	public boolean isHeader(){
		return header;
	}
}
