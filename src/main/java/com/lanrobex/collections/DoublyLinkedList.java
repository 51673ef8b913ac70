package com.lanrobex.collections;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * Doubly linked list implementation with sentinel nodes. Unlike other generic
 * {@link List} implementations, supports splitting off the tail part of the
 * list.
 */
public class DoublyLinkedList implements List {

	/**
	 * Counts value nodes only, never the two sentinels.
	 */
	int size;

	/**
	 * Head and tail are null until ensureSentinels runs; once created they carry no value.
	 */
	Node head;

	Node tail;

	/** {@inheritDoc} */
	public boolean add(Object value) {
		// add the beginning and end nodes, if they don't exist yet
		ensureSentinels();

		// Null values are refused because a null value marks a removed node or a sentinel to the
		// iterator.
		if (value == null) {
			throw new IllegalArgumentException();
		}
		
		Node node = new Node();
		node.value = value;
		// The new node is linked between the last value node and the tail sentinel.
		Node tail_prev = this.tail.prev;
		tail_prev.next = node;
		node.prev = tail_prev;
		node.next = this.tail;
		this.tail.prev = node;
		++size;
		return true;
	}

	/** {@inheritDoc} */
	public void add(int index, Object element) {
		throw new UnsupportedOperationException();
	}

	/** {@inheritDoc} */
	public boolean addAll(Collection c) {
		throw new UnsupportedOperationException();
	}

	/** {@inheritDoc} */
	public boolean addAll(int index, Collection c) {
		throw new UnsupportedOperationException();
	}

	/** {@inheritDoc} */
	public void clear() {
		Node n = this.head;
		// the sentinels are created lazily, so there may be nothing to clear
		if (n == null) {
			return;
		}
		// Every node, sentinels included, is unlinked and emptied so that iterators still holding
		// one fail checkValid.
		while(true) {
			Node next = n.next;
			n.next = n.prev = null;
			n.value = null;
			
			if (next == null) {
				this.head = this.tail = null;
				size = 0;
				break;
			}
			n = next;
		}
	}

	/** {@inheritDoc} */
	public boolean contains(Object o) {
		throw new UnsupportedOperationException();
	}

	/** {@inheritDoc} */
	public boolean containsAll(Collection c) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Counts the elements in this list. Usually, {@link #size} is updated by
	 * removal and insertion operations. After the nodes have been relinked by
	 * {@link #splitOff(ListIterator)}, however, the size has to be recounted.
	 */
	private final void recount() {

		if (this.head != null) {
			this.size = 0;
			Node n = this.head.next;
			// The tail sentinel is the only node with no next, so this counts nodes between the
			// sentinels.
			while (n.next != null) {
				++this.size;
				n = n.next;
			}
		}
		else {
			this.size = 0;
		}
	}

	/** {@inheritDoc} */
	public Object get(int index) {
		throw new UnsupportedOperationException();
	}

	/** {@inheritDoc} */
	public int indexOf(Object o) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Creates the sentinel elements of the list.
	 */
	private final void ensureSentinels() {
		if (this.head == null) {
			this.head = new Node();
			this.tail = new Node();
			this.head.next = this.tail;
			this.tail.prev = this.head;
		}
	}

	/** {@inheritDoc} */
	public boolean isEmpty() {
		return this.size == 0;
	}

	/** {@inheritDoc} */
	public Iterator iterator() {
		return this.listIterator();
	}

	/** {@inheritDoc} */
	public int lastIndexOf(Object o) {
		throw new UnsupportedOperationException();
	}

	/** {@inheritDoc} */
	public ListIterator listIterator() {
		ensureSentinels();
		return new NodeIterator(this, this.head.next);
	}

	/** {@inheritDoc} */
	public ListIterator listIterator(int index) {
		if (index < 0 || index > this.size) {
			throw new IndexOutOfBoundsException();
		}
		
		ListIterator it;
		// Starts from whichever end is nearer, e.g. with size 10, index 3 walks forward three
		// times and index 7 walks back three times.
		if (index < this.size >> 1) {
			it = listIterator();
			
			while (index > 0) {
				it.next();
				--index;
			}
		}
		else {
			// This iterator starts at the tail sentinel, so it assumes the sentinels already
			// exist.
			it = new NodeIterator(this, this.tail);
			while (index < this.size) {
				it.previous();
				++index;
			}
		}
		return it;
	}

	/** {@inheritDoc} */
	public Object remove(int index) {
		throw new UnsupportedOperationException();
	}

	/** {@inheritDoc} */
	public boolean remove(Object o) {
		throw new UnsupportedOperationException();
	}

	/** {@inheritDoc} */
	public boolean removeAll(Collection c) {
		throw new UnsupportedOperationException();
	}

	/** {@inheritDoc} */
	public boolean retainAll(Collection c) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Returns a list iterator positioned after the last element of this list.
	 */
	public ListIterator descendingIterator() {
		ensureSentinels();
		return new NodeIterator(this, this.tail);
	}
	
	/** {@inheritDoc} */
	public Object set(int index, Object element) {
		throw new UnsupportedOperationException();
	}

	/** {@inheritDoc} */
	public int size() {
		return this.size;
	}

	/**
	 * Splits off this list at the position of the passed-in {@link ListIterator}.
	 * <p>
	 * This implementation requires the passed-in {@link ListIterator} to be one
	 * returned from this same {@link List} object.
	 * 
	 * @param splitAt
	 *            the insertion point in this list, where the nodes of this list
	 *            will be taken away.
	 * @return the new list containing the part of this list that ranges from
	 *         the passed-in {@link ListIterator}'s {@code next} pointer to the
	 *         end of this list.
	 */
	public DoublyLinkedList splitOff(ListIterator splitAt) {

		DoublyLinkedList b = new DoublyLinkedList();
		// A cast failure here means the iterator did not come from this class.
		NodeIterator it = (NodeIterator) splitAt;

		Node n = it.next;
		// Splitting at the end leaves this list unchanged and returns an empty list.
		if (n != this.tail) {
			// The iterator is moved to the tail so it stays valid on the shortened list, and it
			// can no longer remove or set.
			it.next = this.tail;
			it.lastReturned = null;

			b.ensureSentinels();
			// Despite its name, this holds the node before the split point, which becomes the new
			// last node of this list.
			Node next = n.prev;
			b.head.next = n;
			n.prev = b.head;
			Node bTail = this.tail.prev;
			b.tail.prev = bTail;
			bTail.next = b.tail;
			this.tail.prev = next;
			next.next = this.tail;

			// Neither size is known after relinking, so both are recounted in linear time.
			this.recount();
			b.recount();
		}
		return b;
	}

	/** {@inheritDoc} */
	public List subList(int fromIndex, int toIndex) {
		throw new UnsupportedOperationException();
	}

	/** {@inheritDoc} */
	public Object[] toArray() {
		throw new UnsupportedOperationException();
	}

	/** {@inheritDoc} */
	public Object[] toArray(Object[] a) {
		throw new UnsupportedOperationException();
	}

}
