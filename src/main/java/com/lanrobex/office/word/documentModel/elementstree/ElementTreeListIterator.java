package com.lanrobex.office.word.documentModel.elementstree;

import java.util.ListIterator;

/**
 * This interface introduces a position() method that is necessary sometimes.
 */
public interface ElementTreeListIterator extends ListIterator
{

	/**
	 * returns the integer position of the next element
	 * 
	 * @return the position of the next element
	 */
	public int position();

}
