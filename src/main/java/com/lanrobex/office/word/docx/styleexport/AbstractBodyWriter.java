/*
 * Writes a range of document text as body XML, opening table, row and cell elements when the
 * nesting depth rises and closing them when paragraph output reaches a stored end offset.
 * writeRange walks the range and hands each stretch of text to a ParagraphWalker, which returns
 * the next offset. Each open table level has its own CellBoundaryTracker on cellStack, and
 * cellIndex holds the current depth. Subclasses must set document before writeRange runs. The
 * writer is cast to PropertiesWriter, so it must be one.
 */
package com.lanrobex.office.word.docx.styleexport;

import com.lanrobex.office.parser.ParseFailureException;
import com.lanrobex.office.word.documentModel.DocumentWriter;
import com.lanrobex.office.word.documentModel.properties.PropertyScope;
import com.lanrobex.office.word.documentModel.properties.StyleBase;
import com.lanrobex.office.word.documentModel.properties.WidthValue;
import com.lanrobex.office.word.ooxml.export.PropertyId;
import com.lanrobex.office.word.ooxml.export.WordWriterContext;
import com.lanrobex.office.xml.writer.NamespacedElement;
import com.lanrobex.office.xml.writer.XmlNamespace;
import com.lanrobex.office.xml.writer.XmlWriter;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Stack;
import java.util.TreeSet;

public abstract class AbstractBodyWriter extends NamespacedElement
{
	protected WordWriterContext context;
	protected DocumentWriter document;
	protected ParagraphWalker bodyWriter;
	/**
	 * One CellBoundaryTracker per open table, innermost on top; each push comes with an increment
	 * of cellIndex and each pop with a decrement, so the two stay in step.
	 */
	protected Stack cellStack;
	protected int cellIndex;
	
	public AbstractBodyWriter(WordWriterContext context, byte[] name)
	{
		super(name);
		
		this.context = context;
		
		// When the context is not empty, a fixed set of namespaces is declared here and w is used
		// as the element namespace; otherwise the namespace list and element namespace are taken
		// from the context.
		if (!this.context.isEmpty())
		{
			attributes = new LinkedList();
			
			attributes.add(new XmlNamespace(  "ve", "http://schemas.openxmlformats.org/markup-compatibility/2006"));
			attributes.add(new XmlNamespace(   "o", "urn:schemas-microsoft-com:office:office"));
			attributes.add(new XmlNamespace(   "r", "http://schemas.openxmlformats.org/officeDocument/2006/relationships"));
			attributes.add(new XmlNamespace(   "m", "http://schemas.openxmlformats.org/officeDocument/2006/math"));
			attributes.add(new XmlNamespace(   "v", "urn:schemas-microsoft-com:vml"));
			attributes.add(new XmlNamespace("wp", "http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing"));
			attributes.add(new XmlNamespace("w10", "urn:schemas-microsoft-com:office:word"));
			attributes.add(new XmlNamespace( "wne", "http://schemas.microsoft.com/office/word/2006/wordml"));
			
			namespace = new XmlNamespace("w", "http://schemas.openxmlformats.org/wordprocessingml/2006/main");
			
			attributes.add(namespace);
		}
		else
		{
			attributes = this.context.getEntries();
			namespace = this.context.getRelationships();
		}
		
		bodyWriter = new ParagraphWalker(this.context, null);
		
		cellStack = new Stack();
	}

	/**
	 * Writes the table's closing tag; it runs last in the table-end sequence, after the cell and
	 * row have been closed.
	 */
	private void writeTableStart(XmlWriter writer)
	{
		writer.writeClosingTag(PropertyId.TABLE);
	}

	private void writeCellStart(XmlWriter writer)
	{
		writer.writeClosingTag(PropertyId.TABLE_CELL);
	}

	private void writeRowStart(XmlWriter writer)
	{
		writer.writeClosingTag(PropertyId.TABLE_ROW);
	}

	/**
	 * Opens a cell. When the table has grid boundaries and the cell has a style, the width
	 * property 503 is turned into a column span; otherwise the style's tab stops are written
	 * instead.
	 */
	private void writeCell(XmlWriter writer, StyleBase style, CellBoundaryTracker tracker) throws ParseFailureException, IOException
	{
		writer.writeOpenTag(PropertyId.TABLE_CELL);

		if ((tracker.boundaries != null) && (style != null))
		{
			WidthValue width = (WidthValue) style.getProperty(503);

			if (width != null)
			{
				// Example: the boundaries are {0,100,250,400} and reset set current to 0. A width
				// of 250 aims at 250, passes 100 (i=1) and matches 250 (i=2), so the cell spans 2
				// and current becomes 250. A next width of 150 aims at 400 and gives a span of 1.
				int spans = tracker.findBoundaryIndex(width.getValue());

				if (spans >= 1)
					((PropertiesWriter) writer).writeCellWidth(style, spans);
			}
		}
		else
		{
			((PropertiesWriter) writer).writeTabStops(style);
		}
	}

	/**
	 * Opens a row and writes its keep setting. It resets the tracker so span matching starts again
	 * at the left edge; writeCell depends on this for the tracker's iterator.
	 */
	private void writeRow(XmlWriter writer, StyleBase style, CellBoundaryTracker tracker) throws ParseFailureException, IOException
	{
		writer.writeOpenTag(PropertyId.TABLE_ROW);
		((PropertiesWriter) writer).writeKeep(style);

		tracker.reset();
	}

	/**
	 * Opens the table and writes a grid column for each pair of neighbouring boundaries, using
	 * their difference as the width. For example, {0,100,250} gives widths 100 and 150. A set
	 * holding only 0 writes an empty grid.
	 */
	private void writeGrid(XmlWriter writer, StyleBase style, TreeSet boundaries) throws ParseFailureException, IOException
	{
		writer.writeOpenTag(PropertyId.TABLE);
		
		((PropertiesWriter) writer).writeFont(style);

		if ((boundaries != null) && (boundaries.size() >= 1))
		{
			writer.writeOpenTag(PropertyId.TABLE_GRID);

			Iterator iterator = boundaries.iterator();

			int i = ((Integer) iterator.next()).intValue();

			for (;iterator.hasNext();)
			{
				int j = ((Integer) iterator.next()).intValue();

				writer.writeOpenTagName(PropertyId.GRID_COLUMN);

				writer.writeIntAttribute(PropertyId.WIDTH, j - i);

				writer.writeSelfClose();

				i = j;
			}

			writer.writeClosingTag(PropertyId.TABLE_GRID);
		}
	}

	protected void writeRange(XmlWriter writer, int from, int to) throws ParseFailureException, IOException
	{
		int length = to - from;
		int next = from;

		while (next < to)
		{
			// Opens one table level for each step the nesting depth at next exceeds cellIndex. For
			// example, depth 2 at cellIndex 0 opens two nested tables, each with its own tracker.
			// The end offsets are absolute: next plus the nested length.
			for (int depth = document.getNestingLevel(next); cellIndex < depth;)
			{
				++cellIndex;

				StyleBase table = document.getNestedProperties(next, cellIndex, PropertyScope.tableProperties);
				CellBoundaryTracker tracker = new CellBoundaryTracker();

				tracker.cellEnd = next + document.getNestedLength(next, cellIndex, PropertyScope.cellProperties);
				tracker.rowEnd = next + document.getNestedLength(next, cellIndex, PropertyScope.tableRowProperties);
				tracker.tableEnd = next + document.getNestedLength(next, cellIndex, PropertyScope.tableProperties);

				tracker.computeBoundaries(next, cellIndex, document);

				writeGrid(writer, table, tracker.boundaries);
				
				writeRow(writer, document.getNestedProperties(next, cellIndex, PropertyScope.tableRowProperties), tracker);
				writeCell(writer, document.getNestedProperties(next, cellIndex, PropertyScope.cellProperties), tracker);

				cellStack.push(tracker);
			}

			// The loop only ends if writeParagraphs returns a larger offset each time.
			next = bodyWriter.writeParagraphs(next, writer);

			// Reports progress as characters done within this range against the range length.
			context.setRange(next - from, length);
			context.flush();

			// Only the innermost table is checked. The checks run from table to row to cell, so
			// when the offsets coincide, the table branch, which closes all three, is taken.
			if (!cellStack.isEmpty())
			{
				CellBoundaryTracker tracker = (CellBoundaryTracker) cellStack.peek();

				if (next == tracker.tableEnd)
				{
					writeCellStart(writer);
					writeRowStart(writer);
					writeTableStart(writer);

					// At most one table level closes per pass. The next pass's inner loop may open
					// new levels again if the depth is still higher.
					--cellIndex;

					cellStack.pop();
				}
				else if (next == tracker.rowEnd)
				{
					writeCellStart(writer);
					writeRowStart(writer);

					// The row and cell ends are measured again from the new offset; tableEnd stays
					// as it was.
					tracker.cellEnd = next + document.getNestedLength(next, cellIndex, PropertyScope.cellProperties);
					tracker.rowEnd = next + document.getNestedLength(next, cellIndex, PropertyScope.tableRowProperties);
					
					writeRow(writer, document.getNestedProperties(next, cellIndex, PropertyScope.tableRowProperties), tracker);
					writeCell(writer, document.getNestedProperties(next, cellIndex, PropertyScope.cellProperties), tracker);
				}
				else if (next == tracker.cellEnd)
				{
					writeCellStart(writer);
					
					tracker.cellEnd = next + document.getNestedLength(next, cellIndex, PropertyScope.cellProperties);
					
					writeCell(writer, document.getNestedProperties(next, cellIndex, PropertyScope.cellProperties), tracker);
				}
			}
		}
	}
}
