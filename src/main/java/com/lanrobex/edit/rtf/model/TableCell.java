package com.lanrobex.edit.rtf.model;

/**
 * This class models a table cell.
 */
public class TableCell implements DocumentItem {
	// contents of the cell
	private Document content;
	
	// the width of the cell
	private int width;
	
	// row that contains this cell
	private TableRow row;

	// document that holds this cell as an item
	private Document document;
	
	/**
	 * Constructs a new table cell.
	 */
	public TableCell(TableRow row){
		this.row=row;
		
	}
	
	public Document getContent(){
		return content;
	}
	
	public int getWidth(){
		return width;
	}
	
	/**
	 * Sets the contents of this cell.
	 */
	public void setContent(Document doc){
		this.content=doc;
	}
	
	/**
	 * Sets the width of this cell.
	 */
	public void setWidth(int val){
		this.width=val;
	}
	
	/*
	 * Returns the position of this cell in the document tree: the
	 * description of its row followed by the cell index.
	 */
	public String getPath(){
		String result=row.describe();
		result+=","+getIndex();
		return result;
	}
	
	/*
	 * Index of this cell within it's row.
	 */
	public int getIndex(){
		// Returns -1 when this cell was never added to its row, because the lookup goes through
		// the row's cell list.
		return row.indexOfCell(this);
	}

	@Override
	public String toString(){
		String result="TableCell(";
		result+="{"+width+"}";
		// Throws if no content has been set, because content starts as null.
		result+=content.toDebugString(false);
		result+=")";
		return result;
	}

	public Document getDocument() {
		return document;
	}

	public void setDocument(Document document) {
		this.document = document;
	}

	public void scale(double factor) {
		// The compound assignment truncates the scaled product back to int, so a width of 5 scaled
		// by 1.5 becomes 7.
		width *= factor;
		content.scale(factor);
	}
}
