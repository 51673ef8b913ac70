/*
 * Keeps a document's list templates (RowDescriptor rows whose cells are ListLevel) and list
 * instances (TableDescriptor tables whose cells are CellDescriptor). The table is filled either
 * from document styles or from a binary stream. For a stream-built table, writeLists must come
 * before fixupListIds, because writeLists queues ListFixup entries that fixupListIds then
 * resolves. The write methods put templates and instances back into the stream layout the reader
 * constructor expects.
 */
package com.lanrobex.office.word.sprm;

import android.util.SparseArray;
import android.util.SparseIntArray;

import com.lanrobex.compound.LittleEndianOutput;
import com.lanrobex.office.word.binaryio.DocumentContext;
import com.lanrobex.office.word.binaryio.DocumentStreamReader;
import com.lanrobex.office.word.binaryio.FormatException;
import com.lanrobex.office.word.binaryio.SeekOrigin;
import com.lanrobex.office.word.documentModel.Document2;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.documentModel.properties.ParagraphGroup;
import com.lanrobex.office.word.documentModel.properties.PropertyGroup;
import com.lanrobex.office.word.documentModel.properties.PropertyList;
import com.lanrobex.office.word.documentModel.properties.StyleBase;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Vector;

public class ListTable
{
	static final boolean DEBUG = false;
	/**
	 * Only the style constructor fills templates, and it is what the write methods serialize. Only
	 * the stream constructor and addInstance fill templatesById, whose keys come from each row's
	 * getFirstValue.
	 */
	Vector templates;
	Vector instances;
	SparseArray templatesById;
	/**
	 * Maps a style index to its 1-based instance number; only the style constructor fills it.
	 */
	SparseIntArray instanceIndexById;
	/**
	 * Allocated only by the stream constructor and set to null by fixupListIds.
	 */
	Vector pendingFixups;
	
	public ListTable(
			Document2 document,
			SparseIntArray fonts)
	{
		templatesById = new SparseArray();
		instances = new Vector();
		templates = new Vector();
		// First pass: every style without property 800 becomes a template. A null style stops
		// construction with AssertionError.
		for (int i = 0; i < document.getStyleCount(); i++)
		{
			StyleBase style = document.getStyle(i);
			if (style == null)
				throw new AssertionError();
			IntProperty idProp = (IntProperty) style.getProperty(800);
			if (idProp == null)
			{
				RowDescriptor row;
				row = new RowDescriptor(i, style, fonts, document.getStyles());
				templates.add(row);
			}
		}
		instanceIndexById = new SparseIntArray();
		int currentIndex = 1;
		// Then generate a list instance for every style which has an ID.
		for (int i = 0; i < document.getStyleCount(); i++)
		{
			StyleBase style = document.getStyle(i);
			IntProperty idProp = (IntProperty) style.getProperty(800);
			if (idProp == null)
				continue;
			TableDescriptor table = new TableDescriptor(style, fonts,
					document.getStyles());
			instances.add(table);
			// Instances are numbered from 1 in style order. Example: if only styles 1 and 3 carry
			// property 800, the map becomes {1:1, 3:2}.
			instanceIndexById.put(i, currentIndex);
			currentIndex++;
		}
	}

	public ListTable(
			DocumentStreamReader reader,
			int listOffset,
			int entryCount) throws FormatException
	{
		templatesById = new SparseArray();
		instances = new Vector();
		templates = new Vector();
		pendingFixups = new Vector();
		// Layout: an unsigned-short count, then every template header, then every template's
		// levels in template order; the levels follow all the headers, so both loops are needed.
		reader.seek(SeekOrigin.begin, listOffset);
		int numTemplates = reader.readUnsignedShort();
		Vector rows = new Vector();
		// Read each list template
		int i;
		for (i = 0; i < numTemplates; i++)
		{
			RowDescriptor row = new RowDescriptor(reader);
			templatesById.put(row.getFirstValue(), row);
			rows.add(row);
		}
		// Then read the sub-styles for those templates
		for (i = 0; i < numTemplates; i++)
		{
			RowDescriptor row = (RowDescriptor) rows.elementAt(i);
			int numLevels = row.getCellCount();
			for (int j = 0; j < numLevels; j++)
			{
				ListLevel level = new ListLevel(reader);
				row.setCell(j, level);
			}
		}
		// Read each inline style table
		reader.seek(SeekOrigin.begin, entryCount);
		int numLists = reader.readInt();
		for (i = 0; i < numLists; i++)
		{
			TableDescriptor table = new TableDescriptor(reader);
			instances.add(table);
		}
		for (i = 0; i < numLists; i++)
		{
			TableDescriptor table = (TableDescriptor) instances
					.elementAt(i);
			int numLevels = table.getCellCount();
			for (int j = 0; j < numLevels; j++)
			{
				// Skip 0xFF padding bytes, then step back onto the first
				// byte that is not padding.
				Byte b = -1;
				// readByte returns -1 for a 0xFF byte.
				while (b == -1)
					b = reader.readByte();
				reader.seek(SeekOrigin.current, -1);
				CellDescriptor cell = new CellDescriptor(reader);
				table.setCell(j, cell);
			}
		}
	}
	
	public int addInstance(RowDescriptor row, TableDescriptor table)
	{
		int id = row.getFirstValue();
		// When the row's id is already in use, the row generates new ids until a free one is
		// found, and the table is updated with each one. The id actually stored is returned.
		while (templatesById.get(new Integer(id).intValue()) != null)
		{
			id = row.generateId();
			table.setRowCount(id);
		}
		templatesById.put(new Integer(id), row);
		instances.add(table);
		return id;
	}
	
	@Override
	public boolean equals(Object obj)
	{
		// Always returns false, so a table is never equal to anything, not even to itself.
		return false;
	}
	
	public int getInstanceIndex(int index)
	{
		// Returns -1 for a style index that has no instance.
		return instanceIndexById.get(index, -1);
	}
	
	public ListLevel getLevel(int listID, int level)
	{
		// listID must be registered, because the template is not null-checked. A level past the
		// template's cell count gives null.
		RowDescriptor template = (RowDescriptor) templatesById
				.get(new Integer(listID).intValue());
		if (level >= template.getCellCount())
			return null;
		return template.getCells()[level];
	}
	
	public RowDescriptor getTemplateById(int listID)
	{
		return (RowDescriptor) templatesById
				.get(new Integer(listID).intValue());
	}
	
	public int getInstanceCount()
	{
		return instances.size();
	}
	
	public TableDescriptor getInstance(int index)
	{
		// Instance numbers start at 1.
		return (TableDescriptor) instances
				.get(index - 1);
	}
	
	public int findInstanceIndex(int rowID)
	{
		int size = instances.size();
		int ret = -1;
		// Returns the 1-based number of the first instance whose getRowCount equals rowID. If none
		// matches, it throws NoSuchElementException instead of returning -1.
		for (int i = 0; i < size; i++)
		{
			TableDescriptor table = (TableDescriptor) instances
					.get(i);
			int count = table.getRowCount();
			if (count == rowID)
			{
				ret = i + 1;
				break;
			}
		}
		if (ret == -1)
		{
			throw new NoSuchElementException(
					"No list found with the specified ID");
		}
		return ret;
	}
	
	public void writeLists(DocumentContext context) throws FormatException
	{
		// First write out the templates
		for (int i = 0; i < templatesById.size(); i++)
		{
			RowDescriptor row = (RowDescriptor) templatesById.valueAt(i);
			PropertyGroup template = new PropertyGroup();
			if ((row.hasExtraFlag()))
				template.set(801, IntProperty.of(0));
			else
				template.set(801, IntProperty.of(1));
			// Then write out the styles for the cells
			ListLevel[] cells = row.getCells();
			for (int j = 0; j < cells.length; j++)
			{
				PropertyList levelProps = cells[j].toProperties(context);
				int width = row.getCellWidth(j);
				// A width other than 4095 is stored in property 904 for now and queued;
				// fixupListIds later overwrites 904 on the same property list.
				if (width != 4095)
				{
					pendingFixups.add(new ListFixup(width, levelProps));
					levelProps.set(904, IntProperty.of(width));
				}
				template.set(PropertyGroup.LEVEL_KEYS[j], new ParagraphGroup(
						levelProps));
			}
			// Each template is applied under its id, while each instance below is passed its
			// 0-based position.
			context.applyProperty(template, templatesById.keyAt(i));
		}
		// Then the inline style tables
		int currentIndex = 0;
		for (Iterator<TableDescriptor> i = instances.iterator(); i.hasNext();)
		{
			TableDescriptor table = i.next();
			PropertyGroup props = new PropertyGroup();
			int id = table.getRowCount();
			props.set(800, IntProperty.of(context.mapCharOffset(id)));
			CellDescriptor[] cells = table.getCells();
			for (int j = 0; j < cells.length; j++)
			{
				PropertyList levelProps = cells[j].toProperties(context);
				props.set(PropertyGroup.LEVEL_KEYS[j],
						new ParagraphGroup(levelProps));
			}
			context.removeProperty(props, currentIndex);
			currentIndex++;
		}
	}

	public int getTemplateCount()
	{
		return templates.size();
	}
	
	public void fixupListIds(DocumentContext context)
	{
		// Each queued value is passed through context.getPieceStart. The queue is then dropped, so
		// this may run only once after writeLists.
		for (int i = 0; i < pendingFixups.size(); i++)
		{
			ListFixup fixup = (ListFixup) pendingFixups.get(i);
			int listId = context.getPieceStart(fixup.listId);
			fixup.props.set(904, IntProperty.of(listId));
		}
		pendingFixups = null;
	}

	public int writeTemplatePlaceholder(LittleEndianOutput out)
	{
		// Writes -1, the template count, 0, and one zero short per template; the byte count is (3
		// + n) * 2, so two templates give 10.
		out.writeShort((short) -1);
		out.writeShort((short) templates.size());
		out.writeShort((short) 0);
		for (int i = 0; i < templates.size(); i++)
		{
			out.writeShort((short) 0);
		}
		int count = 3 + templates.size();
		return (count * 2);
	}
	
	public int writeTemplates(LittleEndianOutput out)
	{
		// Writes the count, then all headers, then all cells, in the order the stream constructor
		// reads them.
		int numTemplates = templates.size();
		out.writeUnsignedShort(numTemplates);
		int size = 2;
		for (int i = 0; i < numTemplates; i++)
		{
			RowDescriptor row = (RowDescriptor) templates.get(i);
			size += row.writeTo(out);
		}
		for (int i = 0; i < numTemplates; i++)
		{
			RowDescriptor row = (RowDescriptor) templates.get(i);
			row.writeCells(out);
		}
		return size;
	}
	
	public int writeInstances(LittleEndianOutput out)
	{
		int count = instances.size();
		out.writeInt(count);
		// Size starts at 4 for the count, adds each header's bytes, then adds 4 for each -1 int
		// written between the headers and the cells.
		int size = 4;
		for (int i = 0; i < count; i++)
		{
			TableDescriptor table = (TableDescriptor) instances.get(i);
			size += table.write(out);
		}
		for (int i = 0; i < count; i++)
		{
			out.writeInt(-1);
			size += 4;
		}
		for (int i = 0; i < count; i++)
		{
			TableDescriptor table = (TableDescriptor) instances.get(i);
			size += table.writeCells(out);
		}
		return size;
	}
	
}
