/*
 * Operations on elements keyed by integer positions: insert, lookup, neighbouring positions, range
 * counts, gaps and iteration; iteratorAt just delegates to listIterator.
 */
package com.lanrobex.office.word.documentModel.elementstree;

import java.io.Serializable;

public interface ElementTreeApi extends Serializable
{

	public void insertGap(int start, int end);
	
	public void insert(Object o, int pos);

	public boolean isEmpty();

	public int nextPosition(int pos);

	public int countRange(int start, int end);

	public ElementTreeListIterator listIterator(int pos);

	public void removeGap(int start, int end);

	public int previousPosition(int pos);

	public void setPosition(int pos, int position);

	public Object get(int index);

	default ElementTreeListIterator iteratorAt(int pos) {
		return listIterator(pos);
	}

	
	
}
