/*
 * Gathers per-index pairs of a position and a value during one parse, then stores them as a single
 * list under property id 317 of the SectionPropertyIds it was built with. setPosition and setValue
 * may arrive in any order for any index; flush must come last, and it stores nothing if neither
 * setter was ever called.
 */
package com.lanrobex.office.word.sprm;

import com.lanrobex.collections.IntArrayList;
import com.lanrobex.office.word.documentModel.properties.IntPair;
import com.lanrobex.office.word.documentModel.properties.SectionPropertyIds;
import com.lanrobex.office.word.documentModel.properties.ValueList;
import java.util.ArrayList;

class CellPropertyCollector {
	public SectionPropertyIds properties;
	public IntArrayList positions;
	public IntArrayList values;
	
	public CellPropertyCollector(SectionPropertyIds sp) {
		super();
		properties = sp;
	}
	
	/**
	 * Grows both lists together, padding with -1 positions and 0 values, so index ibRow exists in
	 * each; e.g. ibRow 3 on empty lists adds four entries to each list.
	 */
	private void ensureSize(int ibRow) {
		if(positions == null) {
			positions = new IntArrayList();
			values = new IntArrayList();
		}
		while(positions.size() <= ibRow) {
			positions.add(-1);
			values.add(0);
		}
	}

	public void setValue(int row, int val) {
		ensureSize(row);
		values.set(row, val);
	}

	public void setPosition(int ibRow, int dxaCol) {
		ensureSize(ibRow);
		positions.set(ibRow, dxaCol);
	}

	public void flush() {
		if(positions != null) {
			ArrayList<IntPair> temp = new ArrayList<IntPair>();
			for(int i=0;i<positions.size();i++) {
				temp.add(new IntPair(positions.get(i), values.get(i)));
			}
			properties.put(317, new ValueList(temp));
		}
	}
}
