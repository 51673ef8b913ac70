package com.lanrobex.office.word.changes;

import com.lanrobex.office.word.documentModel.Document;
import com.lanrobex.office.word.documentModel.properties.PropertyScope;
import com.lanrobex.office.word.layout.Block;
import com.lanrobex.office.word.layout.Box2;
import com.lanrobex.office.word.layout.BoxIterator;
import com.lanrobex.office.word.layout.BoxListIterator;
import com.lanrobex.office.word.layout.LeafBox;
import com.lanrobex.office.word.layout.Line;
import com.lanrobex.office.word.layout.Span;
import com.lanrobex.office.word.layout.TableCellBox;

/**
 * A class that handles the details of doing layout for table contents.
 */
public class TableLayouter {
  /**
   * The current tracker. This is set while doing layout.
   */
	LayoutChangeTracker table;
  
  int position;
  
  int remaining;
  
  /**
   * A flag set whenever the layout has changed.
   */
  public boolean changed;
  
  private boolean hasNested;

  /*
   * Create an empty table layouter.
   */
  public TableLayouter() {
  }
  
  /**
   * Lay out the rows of a table starting at the given position.
   */
  private int layoutRows(Line table, int position, int nestingLevel) {
  	// Cleared per call, so only cells of this table decide whether a nested pass is added.
  	boolean outerNested = hasNested;
  	hasNested = false;
    int spanLength = 0;
    // Every span is clamped so layout never passes position plus remaining.
    int limit = position + clampSpan(position, nestingLevel, PropertyScope.tableProperties);
    // create the row collection.
    int offset = position;
    int consumed = 0;
    while (offset < limit) {
      int rowLimit = offset + clampSpan(offset, nestingLevel, PropertyScope.tableRowProperties);
      // create the longest contiguous range of cells that comprise a row.
      while(offset < rowLimit) {
        TableCellBox cell = createCell(offset, nestingLevel);
        spanLength = cell.getLength();
        offset += spanLength;
        consumed += spanLength;
        // Cells are appended until the row span is used up; a zero-length cell would keep this
        // loop from ending.
        table.insertCell(cell);
      }
      // No row end is added after the last row, so the caller can continue it.
      if (offset < limit) {
        // layout the next row.
        table.splitRowAtInsertion();
      }
    }
    
    if (hasNested) {
    	table.putProps(position, nestingLevel, this.table.context);
    }
    hasNested = outerNested;
    
    return consumed;
  }
  
  /**
   * Fill a cell's list with paragraphs and nested tables.
   */
  private int layoutCells(Box2 cell, BoxIterator list, int offset, int nestingLevel) {
    int consumed = 0;

    Document m = table.context;
    // At the top level a cell runs to the end of the remaining range; nested cells are limited to
    // their own cell span.
    int limit = this.position + this.remaining - offset;
    if (nestingLevel > 0) {
      limit = clampSpan(offset, nestingLevel, PropertyScope.cellProperties);
    }
    // create vector of block and rows in the cell content.
    int start = offset;
    while (offset < start + limit) {
      // Deeper content starts a nested row at the next level, whose length is counted as a whole.
      if (m.getNestingLevel(offset) <= nestingLevel) {
        int len = clampExtent(offset, PropertyScope.paragraphProperties);
				LeafBox leaf = new LeafBox();
        leaf.setLength(len);
        list.add(leaf);
        this.changed = true;
        consumed += len;
        offset += len;
      }
      else {
        Line row = createRow(offset, nestingLevel + 1);
        list.add(row);
        consumed += row.getLength();
        offset += row.getLength();
      }
    }
    
    return consumed;
  }
  
  /**
   * Whether the cell at the row's cursor ends at or before the current position.
   */
  private boolean cellFits(Line row, int nestingLevel) {

    Document m = table.context;
    int spanLength = m.getPropertyLimit(this.position, nestingLevel, PropertyScope.tableProperties);
    // Looks up the box at the cursor relative to the table start; with no box, an empty row counts
    // as fitting.
    BoxListIterator list = (BoxListIterator) row.iterator(this.position - spanLength);
    if (list == null) {
      list = (BoxListIterator) row.lastIterator();
      if ((list == null) || (!list.hasNext())) {
        return true;
      }
    }
    // the start of the cell at the cursor.
    spanLength += list.getOffset();
    // and its end.
    spanLength += clampSpan(spanLength, nestingLevel, PropertyScope.cellProperties);
    return spanLength <= this.position;
  }

  /**
   * Create a single layout cell.
   */
  private TableCellBox createCell(int offset, int nestingLevel) {
    TableCellBox cell = new TableCellBox();
    // cells carrying property 519 need a nested pass after the rows are built.
    if (table.context.getPropertiesAt(offset, nestingLevel, PropertyScope.cellProperties).findProperty(519) != null) {
    	hasNested = true;
    }
    layoutCells(cell, cell.iterator(0), offset, nestingLevel);
    return cell;
  }
  
  private Line createRow(int position, int nestingLevel) {
    Line row = new Line();
    layoutRows(row, position, nestingLevel);
    return row;
  }
  
  /**
   * Get the effective length of the modifier at the current position.
   */
  private int clampExtent(int offset, PropertyScope kind) {
    int len = table.context.getPropertyEnd(offset, kind);
    // With position 100, remaining 30 and offset 120, a span of 25 is cut to 10.
    if (offset + len > this.position + this.remaining) {
      len = this.position + this.remaining - offset;
    }
    return len;
  }
  
  /**
   * Get the effective length of the modifier at the current position.
   */
  private int clampSpan(int offset, int scopeLevel, PropertyScope scopeType) {
    int len = table.context.getSpanLength(offset, scopeLevel, scopeType);
    if (offset + len > this.position + this.remaining) {
      len = this.position + this.remaining - offset;
    }
    return len;
  }
  
  /**
   * Layout the table using a set of settings.
   */
  public void layout(LayoutChangeTracker table, int position, int extent) {
    this.table = table;
    this.position = position;
    this.remaining = extent;
    // Changed is cleared per layout call, so callers read it for that call only.
    this.changed = false;
    layoutTable();
    // clear the temporary fields that are set when performing layout.
    this.table = null;
  }
  
  /**
   * Layout a table row.
   */
  private int fillRow(Line row, int rangeLimit, int nestingLevel) {
    int consumed = 0;
    BoxListIterator rowIterator = (BoxListIterator) row.iterator(rangeLimit);
    if (rowIterator == null) {
      rowIterator = (BoxListIterator) row.lastIterator();
    }
    
    int offset = this.table.context.getPropertyLimit(position, nestingLevel, PropertyScope.tableProperties);
    // reclaim the last cell that definitely contains the current range.
    if ((rowIterator != null) && rowIterator.hasNext()) {
      // get the offset of the last cell in the row.
      int cellOffset = offset + rowIterator.getOffset();
      // compute the length of the range that needs to be laid out into the cell.
      int cellLength = clampSpan(cellOffset, nestingLevel, PropertyScope.cellProperties);
      // The last cell is laid out again only if the position falls inside it.
      if (this.position < cellOffset + cellLength) {
        // perform layout on the last cell in the collection.
        Block cellContent = (Block) rowIterator.nextBox();
        // store the original remaining length.
        int spanLength = this.remaining;
        // get the extent of the active cell.
        this.remaining = cellOffset + cellLength - this.position;
        // get the layout
        int clientTextOffset = this.position - cellOffset;
        consumed += layoutCellBlock(cellContent, clientTextOffset, nestingLevel);
        // restore the remaining space.
        this.remaining = spanLength - consumed;
        // update the content length of the container.
        rowIterator.adjustLength(consumed);
      }
    }
    // layout all the contents in the row, setting the position.
    if (this.remaining > 0) {

      // layout the range.
      int cellOffset = this.position;
      this.hasNested = false;
      // limit the cell extent, as there might be extra content after it.
      int length = clampSpan(offset, nestingLevel, PropertyScope.tableProperties);
      int limit = offset + length;
      if (limit > this.position + this.remaining) {
        limit = this.position + this.remaining;
      }
      // create a range containing all the cells.
      while (cellOffset < limit) {
        // check whether a row starts at the current position.
        int start = this.table.context.getPropertyLimit(cellOffset, nestingLevel, PropertyScope.tableRowProperties);
        // A row end is inserted at a row boundary, except at the table start, where no previous
        // row exists.
        if ((start != offset) && (start == cellOffset)) {
          row.splitRowAtInsertion(); 
        }
        
        int spanLimit = cellOffset + clampSpan(cellOffset, nestingLevel, PropertyScope.tableRowProperties);
        if (spanLimit > limit) {
          spanLimit = limit;
        }
        // create a list of the concatenated cell objects of the rows.
        while (cellOffset < spanLimit) {
          // remember the remaining length.
          int spanLength = this.remaining;
          // get the range for the current cell.
          this.remaining = clampSpan(cellOffset, nestingLevel, PropertyScope.cellProperties);
          // calculate the length of the cell.
        	TableCellBox cell = createCell(cellOffset, nestingLevel);
          length = cell.getLength();
          // calculate the advance from the length of the cell.
          cellOffset += length;
          // Remaining is saved and narrowed around createCell, because layoutCells reads it to
          // bound the cell.
          this.remaining = spanLength - length;
          this.position += length;
          consumed += length;
          row.insertCell(cell);
          BoxListIterator cellIterator = row.iteratorFor(cell);
          if (cellIterator != null) {
             cellIterator.adjustLength(length);
          }
        }
        if ((cellOffset < limit) && (cellOffset >= spanLimit)) {
          // terminate at the first row that was not entirely enclosed.
          row.splitRowAtInsertion();
        }
      }
      if (this.hasNested) {
      	row.putProps(offset, nestingLevel, this.table.context);
      	this.hasNested = false;
      }
    }
    return consumed;
  }
  
  private int layoutParagraph(Box2 block, BoxIterator it, LeafBox p, int offset){
  	boolean complete = true;
  	int consumed = 0;
    Document m = this.table.context;
    int length = 0;
    // At position 0 there is no previous character, so the paragraph at the position is used.
    if (this.position > 0) {
      length = m.getPropertyEnd(this.position - 1, PropertyScope.paragraphProperties) - 1;
    }
    if (length == 0) {
      length = m.getPropertyEnd(this.position, PropertyScope.paragraphProperties);
    }
    // A paragraph cut by the remaining range is marked incomplete, which can stop the split below.
    if (length > this.remaining) {
      length = this.remaining;
      complete = false;
    }
    if (length > 0) {
      int parLength = p.getLength();
      parLength += length;
      p.setLength(parLength);
      this.position += length;
      this.remaining -= length;
      consumed += length;
      offset += length;
      it.adjustLength(length);
      it.currentBox();
    }
    // The split point must lie strictly inside the paragraph.
    if (offset >= p.getLength())
    {
    	throw new AssertionError();
  	}
    
    // The tail is split off only when the offset is past the start and either text remains or the
    // paragraph was fully taken.
    if ((offset > 0) && ((this.remaining > 0) || complete)) {
    	synchronized (block) {
      	// split the paragraph at the offset.
        LeafBox tail = new LeafBox();
        tail.setLength(p.getLength() - offset);
        p.setLength(offset);
        // do the list updates
        it.adjustLength(-tail.getLength());

        // Moves past the head, inserts the tail and steps back, leaving the iterator before the
        // tail.
        it.next();
        it.add(tail);
        it.previous();
        this.changed = true;
      }
    }
		return consumed;
  }

  /**
   * Layout part of a row starting at {@code rangeStart}. Returns -1 if the
   * box before the start is not a {@code Block}.
   */
  private int layoutRowPart(Line row, int rangeStart, int nestingLevel) {
    int consumed = 0;
    if (cellFits(row, nestingLevel)) {
      consumed = fillRow(row, rangeStart, nestingLevel);
    }
    else {
      BoxIterator rowIterator = row.iterator(rangeStart);
      boolean isComplete = true;
      // perform the adjustments to the range when the last block is 
      // already there.
      if (rowIterator.hasNext()) {
         // get the position in the element following the start position.
         int localOffset = rangeStart - rowIterator.getOffset();
         // get the object as a block.
         Block block = (Block) rowIterator.next();
         consumed += layoutCellBlock(block, localOffset, nestingLevel);
         // adjust the iterator length.
         rowIterator.adjustLength(consumed);
         isComplete = false;
      }
      // otherwise continue with the previous block.
      if (isComplete && rowIterator.hasPrevious()) {
        Box2 box = (Box2) rowIterator.previous();
        // return errors encountered if the type is bad.
        if (!(box instanceof Block)) {
        	// A non-block before the start is reported as -1, and the caller adds that to the
        	// consumed total.
        	return -1;
        }
       if (clampSpan(position - 1, nestingLevel + 1, PropertyScope.cellProperties) > 0) {
        	// do the block layout.
        	int localOffset = box.getLength();
          consumed += layoutCellBlock((Block) box, localOffset, nestingLevel);
          // adjust the iterator length.
          rowIterator.adjustLength(consumed);
        }
        rowIterator.next();
      }
      // if there is a need to add new cells, lay out further rows.
      if (this.remaining > 0) {
        row.setInsertionPoint((BoxListIterator) rowIterator);
        int consumeLength = layoutRows(row, this.position, nestingLevel);
        // Position and remaining are advanced here because layoutRows does not change them.
        position += consumeLength;
        remaining -= consumeLength;
        consumed += consumeLength;
      }
    }
    return consumed;
  }
  
  /**
   * Layout the root block from the current position.
   */
  private void layoutTable() {

  	int offset = this.position; 
    // The root of the tracker is cast to a block, so layout always starts from a block.
    layoutCellBlock((Block) table.root, offset, 0);
  }
  
  private int layoutCellBlock(Block container, int offset, int nestingLevel) {

    Span span = container.spanAtLength(offset);
    boolean isComplete = true;
    int consumed = 0;
    // retrieve the element list.
    if (span.hasNext()) {
    	int localOffset = offset - span.getOffset();
      Box2 endBox = span.currentBox();
      if(endBox instanceof LeafBox)
      {
        consumed += layoutParagraph(container, span, (LeafBox)endBox, localOffset);
        isComplete = false;
      }
      else if (endBox instanceof Line)
      {     
	      // A row found at the offset is laid out one nesting level deeper.
	      int consumeLength = layoutRowPart((Line) endBox, localOffset, nestingLevel + 1);
	      span.adjustLength(consumeLength);
	      consumed += consumeLength;
	      span.commit();

	      isComplete = false;
      }
      else
      {
	      isComplete = false;
      }
    }
    // continue with the previous object if nothing followed the offset.
    if (isComplete && span.hasPrevious()) {

      Box2 startBox = span.previousRun();
      // The previous row is only extended when a table span at the next level covers the character
      // before the position.
      if ((startBox instanceof Line) && (clampSpan(position - 1, nestingLevel + 1, PropertyScope.tableProperties) > 0)) {
	      int consumeLength = layoutRowPart((Line) startBox, startBox.getLength(), nestingLevel + 1);
	      span.adjustLength(consumeLength);
	      consumed += consumeLength;
      }
      span.commit();
    }
    // if there are more layout items to process, perform block layout.
    if (this.remaining > 0) {
    	// Any remaining text becomes paragraphs and rows after the existing content.
    	int consumeLength = layoutCells(container, span, this.position, nestingLevel);
    	consumed += consumeLength;
    	position += consumeLength;
    	remaining -= consumeLength;    	
    }
    return consumed;
  }
}
