/*
 * Tracks one open table: the absolute cell, row and table end offsets, and a sorted set of column
 * boundaries. reset and findBoundaryIndex walk that set row by row to turn cell widths into column
 * spans.
 */
package com.lanrobex.office.word.docx.styleexport;

import com.lanrobex.office.word.documentModel.DocumentWriter;
import com.lanrobex.office.word.documentModel.properties.PropertyScope;
import com.lanrobex.office.word.documentModel.properties.StyleBase;
import com.lanrobex.office.word.documentModel.properties.WidthValue;

import java.util.Iterator;
import java.util.TreeSet;

class CellBoundaryTracker
{
	int cellEnd;
	int rowEnd;
	int tableEnd;
	/**
	 * The boundary position reached so far in the current row.
	 */
	int current;
	TreeSet boundaries;
	Iterator iterator;

	// Collects the running cell widths of every row as grid column boundaries.
	public void computeBoundaries(int from, int depth, DocumentWriter document)
	{
		// Builds the sorted union of running cell widths across all rows. Example: a row of
		// 100,150 gives 100 and 250, and a row of 200,200 gives 200 and 400, so the set is
		// {0,100,200,250,400}. A cell with no width, or with width type 3, returns early and
		// leaves boundaries unset.
		int to = from + document.getNestedLength(from, depth, PropertyScope.tableProperties);
		TreeSet boundaries = new TreeSet();

		boundaries.add(Integer.valueOf(0));

		int index;

		for (index = from; index < to; index = index + document.getNestedLength(index, depth, PropertyScope.tableRowProperties))
		{
			int position = index;
			int width = 0;

			for (int offset = index + document.getNestedLength(index, depth, PropertyScope.tableRowProperties); position < offset; position = position + document.getNestedLength(position, depth, PropertyScope.cellProperties))
			{
				StyleBase properties = document.getNestedProperties(position, depth, PropertyScope.cellProperties);
				WidthValue value = (WidthValue) properties.getProperty(503);

				if (value == null)
					return;

				if (value.getType() == 3)
					return;

				width = width + value.getValue();

				boundaries.add(Integer.valueOf(width));
			}
		}

		this.boundaries = boundaries;
	}

	public int findBoundaryIndex(int width)
	{
		if (boundaries != null)
		{
			width += current;

			int i = 1;
			Iterator iterator = this.iterator;

			while (iterator.hasNext())
			{
				int value = ((Integer) iterator.next()).intValue();

				if (value == width)
				{
					current = width;

					return i;
				}

				++i;

			}

			// A width that is not found at any remaining boundary gives a span of 1 and leaves
			// current unchanged. The iterator is used up, so the row's later cells also get 1.
			return 1;
		}
		else
		{
			return 1;
		}
	}

	/**
	 * Moves up to count boundaries forward, and current follows the last one read.
	 */
	public void skipBoundaries(int count)
	{
		if (boundaries != null)
		{
			for (int i = 0; (i < count) && iterator.hasNext(); ++i)
				current = ((Integer) iterator.next()).intValue();
		}
	}

	/**
	 * Restarts the boundary walk for a new row; the first boundary, 0, is consumed as the starting
	 * position.
	 */
	public void reset()
	{
		if (boundaries != null)
		{
			iterator = boundaries.iterator();

			if (iterator.hasNext())
				current = ((Integer) iterator.next()).intValue();
		}
	}
}
