package com.lanrobex.collections;

/**
 * Internal list node.
 */
class Node {

	/**
	 * Null for sentinels and for unlinked nodes.
	 */
	Object value;

	Node next;

	Node prev;
}
