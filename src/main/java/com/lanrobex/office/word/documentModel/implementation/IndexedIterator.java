package com.lanrobex.office.word.documentModel.implementation;

import java.util.Iterator;

/**
 * An iterator that can return the current index.
 */
public interface IndexedIterator extends Iterator {

	/**
	 * @return the current index
	 */
	int currentIndex();
}
