package com.lanrobex.office.excel.view;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Serializable;

/** A range of cells. */
public class CellRange implements Serializable, Cloneable {
	private static final long serialVersionUID = 1L;
	/** True if an entire row is selected. */
	public boolean rowsUnbounded=false;
	/** True if an entire column is selected. */
	public boolean colsUnbounded=false;
	/** The first cell column selected. */
	public int startCol=0;
	/** The first cell row selected. */
	public int startRow=0;
	/** The last cell row selected. */
	public int endRow=0;
	/** The last cell column selected. */
	public int endCol=0;
	/** The anchor cell row. */
	public int anchorRow =0;
	/** The anchor cell column. */
	public int anchorCol =0;

	/** Returns {@code true} if both rows and columns are unbounded and the given cell lies within the range limits. */
	public  boolean containsRange(int anchorCol,int anchorRow) {
		// This is only true when both axes are unbounded; only the end column and start row are
		// compared.
		return rowsUnbounded&&colsUnbounded&& anchorCol <=endCol && anchorRow >=startRow;
	}

	/** Returns {@code true} if the range covers {@code row}. */
	public boolean containsRow(int anchorRow) {
		return anchorRow >=startRow && anchorRow <=endRow;
	}

	/** Returns {@code true} if the range covers {@code column}. */
	public boolean containsColumn(int anchorCol) {
		return anchorCol <=endCol && anchorCol >=startCol;
	}
	public boolean intersects(CellBounds cellBounds){
		/*handle null*/
		if(cellBounds==null){
			return false;
		}
		boolean roundBoolean = false;
		// Unless rowsUnbounded marks whole rows, the columns and rows are both tested; whole rows
		// test only the rows, unless columns are also unbounded.
		if(!rowsUnbounded){
			if(cellBounds.left > endCol){
				//start > end
				roundBoolean=false;
			}else{
				roundBoolean=true;
			}
			// The second test runs after the first and can overrule it, so a result is true only
			// when the bounds overlap on both sides.
			if(cellBounds.right < startCol){
				// end < start
				roundBoolean=false;
			}
			if(cellBounds.top > endRow || cellBounds.bottom < startRow){
				roundBoolean=false;
			}
		}else if(colsUnbounded){
			roundBoolean= true;
		}else{
			if(cellBounds.top > endRow){
				//start > end
				roundBoolean=false;
			}else{
				roundBoolean=true;
			}
			if(cellBounds.bottom < startRow){
				// end < start
				roundBoolean=false;
			}
		}
		return roundBoolean;
	}
	public void setAnchor(int col, int row) {
			// -1 for a column or row means a whole row or column; both -1 reset the range to the
			// whole sheet.
			if(col!=-1){
				if(row!=-1){
					startCol = endCol = col;
					startRow = endRow = row;
					colsUnbounded= rowsUnbounded= false;
				}else{
					selectColumn(col);
				}
			}else{
				if(row!=-1){
					selectRow(row);
				}else{
					reset();
				}
			}
			// The anchor is stored as given, so it may stay -1 even after selectRow or
			// selectColumn set it to 0.
			anchorCol = col;
			anchorRow = row;
	}

	public void selectRows(int start, int end, int anchorRow) {
		startCol= 0;
		startRow = start;
		endRow =end;
		// Integer.MAX_VALUE stands for an open end; a whole row covers every column from 0.
		endCol =Integer.MAX_VALUE;
		rowsUnbounded=true;
		this.anchorRow = anchorRow;
	}
	public void selectRow(int anchorRow) {
		startCol =0;
		startRow = anchorRow;
		endRow = anchorRow;
		endCol =Integer.MAX_VALUE;
		rowsUnbounded=true;
		colsUnbounded=false;
		anchorCol = 0;
		this.anchorRow = anchorRow;
	}

	public void selectColumn(int anchorCol) {
		startCol = anchorCol;
		startRow = 0;
		endCol = anchorCol;
		endRow = Integer.MAX_VALUE;
		colsUnbounded=true;
		// The unbounded flag for the other axis is cleared.
		rowsUnbounded=false;
		this.anchorCol = anchorCol;
		anchorRow = 0;
	}
	public void selectColumns(int start, int end, int anchorCol) {
		startCol= start;
		startRow = 0;
		endRow = Integer.MAX_VALUE;
		endCol = end;
		colsUnbounded=true;
		this.anchorCol = anchorCol;
		anchorRow = 0;
	}

	@Override
	public Object clone(){
		// All fields are ints and booleans, so this field copy gives a fully independent range.
		CellRange ret = new CellRange();
		ret.rowsUnbounded= this.rowsUnbounded;
		ret.colsUnbounded = this.colsUnbounded;
		ret.endCol = this.endCol;
		ret.startRow = this.startRow;
		ret.endRow = this.endRow;
		ret.anchorRow = this.anchorRow;
		ret.anchorCol = this.anchorCol;
		ret.startCol= this.startCol;
		return ret;
	}
	public  void expandTo(int startCol,int startRow, int endCol, int endRow) {
		// Ranges that span whole rows or columns are never changed here.
		if(!colsUnbounded && !rowsUnbounded){
			if(startCol <this.startCol) {
				this.startCol=startCol;
			}
			if(startRow <this.startRow) {
				this.startRow=startRow;
			}
			if(endCol >this.endCol){
				this.endCol=endCol;
			}
			if(endRow >this.endRow){
				this.endRow =endRow;
			}
		}
	}
	/** Returns {@code true} if the range is a single cell. */
	public boolean isSingleCell(){
		return startRow==endRow && startCol==endCol;
	}
	/** Resets the range to cover the whole sheet. */
	public void reset() {
		rowsUnbounded=colsUnbounded=true;
		startRow= 0;
		endRow = Integer.MAX_VALUE;
		startCol=0;
		endCol = Integer.MAX_VALUE;
		anchorCol = 0;
		anchorRow = 0;
	}
	/** Reads the cell range from a serialized buffer. */
	public void readFrom(RandomAccessFile buf) throws IOException{
		// The order of reads must match writeTo exactly: six ints then two booleans, 26 bytes in
		// all.
		startCol = buf.readInt();
		endCol = buf.readInt();
		startRow = buf.readInt();
		endRow = buf.readInt();
		anchorCol = buf.readInt();
		anchorRow = buf.readInt();
		colsUnbounded = buf.readBoolean();
		rowsUnbounded = buf.readBoolean();
	}
	/** Writes the cell range to a serialized buffer. */
	public void writeTo(RandomAccessFile buf) throws IOException{
		buf.writeInt(startCol);
		buf.writeInt(endCol);
		buf.writeInt(startRow);
		buf.writeInt(endRow);
		buf.writeInt(anchorCol);
		buf.writeInt(anchorRow);
		buf.writeBoolean(colsUnbounded);
		buf.writeBoolean(rowsUnbounded);
	}
	/** Sets the range bounds and anchor; a -1 bound spans the whole row or column extent. */
	public void setBounds(int addedMinX, int addedMinY,
	                      int addedMaxX, int addedMaxY, int col, int row){
		startCol = addedMinX;
		startRow = addedMinY;
		endRow = addedMaxY;
		endCol = addedMaxX;
		if(startRow==-1||endRow==-1){
			startRow= 0;
			endRow = Integer.MAX_VALUE;

		}
		if(startCol==-1||endCol==-1){
			startCol=0;
			endCol = Integer.MAX_VALUE;
		}
		anchorCol = col;
		anchorRow = row;
		// The flags come from the maximums passed in, so a -1 bound widened above to
		// Integer.MAX_VALUE does not set them.
		colsUnbounded = addedMaxY == Integer.MAX_VALUE;
		rowsUnbounded = addedMaxX == Integer.MAX_VALUE;
	}

}
