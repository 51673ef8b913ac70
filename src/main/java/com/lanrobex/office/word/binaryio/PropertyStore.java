package com.lanrobex.office.word.binaryio;

import com.lanrobex.office.word.documentModel.properties.FrameProperties;
import com.lanrobex.office.word.documentModel.properties.PropertyCollection;
import com.lanrobex.office.word.documentModel.properties.TableCodes;
import com.lanrobex.office.word.documentModel.properties.TableProperties;
import com.lanrobex.office.word.documentModel.properties.WidthValue;

import java.util.ArrayList;

/**
 * Holds a stack of pushed property levels and a list of property entries.
 * applyLevels applies each level to the entry at the same index.
 */
public class PropertyStore {
	int depth;

	TableProperties charTable;

	FrameProperties sectionTable;

	ArrayList levels;

	ArrayList entries;

	public PropertyStore() {
		charTable = new TableProperties();
		sectionTable = new FrameProperties();
		// Index i of this list pairs with index i of entries when applyLevels runs, so levels and
		// entries are kept in step by count.
		levels = new ArrayList();
		entries = new ArrayList();
		// One default level is always present after construction and after reset, so peekLevel and
		// popLevel have a level to act on.
		pushDefaultEntry();
	}

	public void pushDefaultEntry() {
		levels.add(new TableCodes());
	}

	public TableCodes getEntry(int index) {
		return (TableCodes)entries.get(index);
	}

	public boolean isValidRange(int start, int end) {
		return 0 <= start && end <= entries.size() && start <= end;
	}

	/**
	 * Resets the current entries.
	 * @param newSize
	 */
	public void resetEntries(short newSize) {
		// Entries must be empty before resizing; the clear that follows only matters if that check
		// is removed.
		if(entries.size() != 0)
			throw new AssertionError();
		entries.clear();
		for(int i = 0;i < newSize;++i)
			entries.add(new TableCodes());
	}

	public void popLevel() {
		if(levels.isEmpty()) {
			throw new AssertionError();
		}
		levels.remove(levels.size() - 1);
	}

	public void reset() {
		levels.clear();
		entries.clear();
		sectionTable = new FrameProperties();
		pushDefaultEntry();
	}

	public TableCodes peekLevel() {
		if(levels.isEmpty())
			throw new AssertionError();
		return (TableCodes)levels.get(levels.size() - 1);
	}

	/**
	 * Adds entries of a given property.
	 * @param offset
	 * @param count
	 * @param pageValue
	 */
	public void insertEntries
	(short offset, short count, int pageValue) {
		for(int i = 0;i < count;++i)
		{
			TableCodes properties = new TableCodes();
			properties.setProperty(503, new WidthValue(WidthValue.TYPE_TWIPS, pageValue));
			// Each insert goes at the same offset, so the entries made by this loop stack up in
			// front of whatever was already at that index.
			entries.add(offset, properties);
		}
	}

	public final FrameProperties getSectionTable() {
		return sectionTable;
	}

	public final TableProperties getCharTable() {
		return charTable;
	}

	/**
	 * Overpaints each level on top of the entries, finishing the
	 * build-up of the entries.
	 */
	public void applyLevels() {
		// Nothing is applied unless there is exactly one level per entry, so a count mismatch
		// leaves every entry unchanged.
		if(levels.size() != entries.size() ) {
			return;
		}
		for(int i = 0, cnt = Math.min(levels.size(), entries.size());i < cnt;++i) {
			TableCodes props = (TableCodes)entries.get(i);
			props.apply((PropertyCollection)levels.get(i));
		}	
	}
}
