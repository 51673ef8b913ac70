/*
 * One row of a Block: its list of boxes plus the cached length and height that Block.validate
 * expects to match the sums over those boxes.
 */
package com.lanrobex.office.word.layout;

import com.lanrobex.collections.DoublyLinkedList;

public class Row {

	DoublyLinkedList boxes;
	int length, height;

	protected Row() {
		boxes = new DoublyLinkedList();
	}
}
