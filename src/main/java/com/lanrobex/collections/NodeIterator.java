/*
 * Walks and edits a DoublyLinkedList across its sentinel-bounded nodes, and changes the owning
 * list's size field directly on add and remove. The cursor `next` is the node the next call to
 * next() will return. At the end of the list it is the tail sentinel, whose next link is null, and
 * the head sentinel is known by its null prev. DoublyLinkedList.splitOff rewrites next and
 * lastReturned on any iterator passed to it.
 */
package com.lanrobex.collections;

import java.util.ConcurrentModificationException;
import java.util.ListIterator;
import java.util.NoSuchElementException;

class NodeIterator implements ListIterator {

	final DoublyLinkedList list;

	Node next;

	Node lastReturned;

	public NodeIterator(DoublyLinkedList list, Node next) {
		this.list = list;
		this.next = next;
	}

	/** {@inheritDoc} */
	public void add(Object e) {
		checkValid();

		Node node = new Node();
		node.value = e;
		node.next = next;
		node.prev = next.prev;
		next.prev = node;
		node.prev.next = node;
		// The new node goes before the cursor, so a later next() still returns the same element.
		// Clearing lastReturned makes remove() and set() throw until next() or previous() is
		// called again.
		lastReturned = null;
		++this.list.size;
	}

	/**
	 * A node with both links null has been detached by remove() or by the list's clear(), so a
	 * cursor resting on it can no longer move.
	 */
	private void checkValid() {

		if (this.next.next == null && this.next.prev == null) {
			throw new ConcurrentModificationException();
		}
	}

	/** {@inheritDoc} */
	public boolean hasNext() {
		checkValid();
		return this.next.next != null;
	}

	/** {@inheritDoc} */
	public boolean hasPrevious() {
		checkValid();
		return this.next.prev.prev != null;
	}

	/** {@inheritDoc} */
	public Object next() {
		checkValid();
		if (this.next.next == null) {
			throw new NoSuchElementException();
		}

		lastReturned = next;
		Object result = this.next.value;
		this.next = this.next.next;
		return result;
	}

	/** {@inheritDoc} */
	public int nextIndex() {
		throw new UnsupportedOperationException();
	}

	/** {@inheritDoc} */
	public Object previous() {
		checkValid();
		if (this.next.prev.prev == null) {
			throw new NoSuchElementException();
		}

		// Stepping back makes the returned node both the cursor and lastReturned. A following
		// remove() then moves the cursor past it.
		this.next = this.next.prev;
		lastReturned = next;
		return this.next.value;
	}

	/** {@inheritDoc} */
	public int previousIndex() {
		throw new UnsupportedOperationException();
	}

	/** {@inheritDoc} */
	public void remove() {
		if (lastReturned == null || lastReturned.value == null) {
			throw new IllegalStateException();
		}

		this.next = this.lastReturned.next;
		this.lastReturned.next.prev = this.lastReturned.prev;
		this.lastReturned.prev.next = this.lastReturned.next;
		this.lastReturned.next = null;
		this.lastReturned.prev = null;
		this.lastReturned.value = null;
		this.lastReturned = null;
		--this.list.size;
	}

	/** {@inheritDoc} */
	public void set(Object o) {

		checkValid();
		if (this.lastReturned == null || this.lastReturned.value == null) {
			throw new IllegalStateException();
		}

		this.lastReturned.value = o;
	}
}
