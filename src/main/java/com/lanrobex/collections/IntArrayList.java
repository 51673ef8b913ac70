package com.lanrobex.collections;

import java.io.Serializable;

/**
 * An implementation of a dynamically resizeable list of ints based on an
 * expandable array.
 */
public class IntArrayList implements Serializable{
	private static final long serialVersionUID = -5436321439824279811L;
	/**
	 * Default initial capacity for a new IntArrayList.
	 */
	protected static final int DEFAULT_CAPACITY = 10;

	/**
	 * The current count of elements.
	 */
	protected int count;

	/**
	 * The internal array of ints.
	 */
	protected int elements[];

	/**
	 * Create a new IntArrayList with DEFAULT_CAPACITY.
	 */
	public IntArrayList() {
		this(DEFAULT_CAPACITY);
	}

	/**
	 * Create a new IntArrayList with the given capacity.
	 * 
	 * @param initCapacity
	 *            the initial capacity.
	 */
	public IntArrayList(int initCapacity) {
		elements = new int[initCapacity];
	}

	/**
	 * Add a new int to the end of the list, expanding the capacity if
	 * necessary.
	 * 
	 * @param i
	 *            the new int to add.
	 */
	public void add(int i) {
		int newCount = count + 1;
		ensureCapacity(newCount);
		// The slot at count is written before count is raised, so ensureCapacity has already made
		// room for it.
		elements[count] = i;
		count = newCount;
	}

	/**
	 * Inserts a new int at the specified index, expanding the capacity if
	 * necessary.
	 * 
	 * @param index
	 *            the insertion position.
	 * @param i
	 *            the new int to insert.
	 */
	public void insert(int index, int i) {
		// An index outside 0..count is ignored silently rather than thrown.
		if (index < 0 || index > count)
			return;
		int newCount = count + 1;
		ensureCapacity(newCount);
		// Elements from index onward shift right by one; appending at index == count needs no
		// shift.
		if (index < count)
			System.arraycopy(elements, index, elements, index + 1, count
					- index);
		elements[index] = i;
		count = newCount;
	}

	/**
	 * Removes all of the elements from this list. The underlying int array is
	 * <b>not</b> released and may be reused. The count is simply set to zero.
	 */
	public void clear() {
		count = 0;
	}

	/**
	 * Ensure that the capacity of the underlying storage array is at least the
	 * specified minimum. If the storage array's capacity is less than
	 * minCapacity then a new array is created with a length of at least
	 * minCapacity. The current elements are copied to the new array.
	 * 
	 * @param minCapacity
	 *            minimum required capacity for this list.
	 */
	public void ensureCapacity(int minCapacity) {
		if (minCapacity > elements.length) {
			// Growth is by half plus one, e.g. a length of 10 grows to 16 and a length of 0 grows
			// to 1, unless minCapacity asks for more.
			int newCapacity = (elements.length * 3) / 2 + 1;
			int newElements[] = new int[newCapacity >= minCapacity ? newCapacity
					: minCapacity];
			// Only the first count elements are copied, so slots past count are zero in the new
			// array.
			System.arraycopy(elements, 0, newElements, 0, count);
			elements = newElements;
		}
	}

	/**
	 * Get the int at the particular index.
	 * 
	 * @param index
	 *            the index of the int to fetch.
	 * @return the int at the given index.
	 */
	public int get(int index) {
		if (index < 0 || index >= count) {
			// Reading past count fails here even when the backing array is long enough.
			throw new AssertionError();
		}
		return elements[index];
	}

	/**
	 * Tests to see if there are any objects in this list.
	 * 
	 * @return true if and only if this collection contains no elements.
	 */
	public boolean isEmpty() {
		return count == 0;
	}

	/**
	 * Remove the int at <code>index</code> and return it. If the index is out
	 * of bounds, -1 is returned.
	 * 
	 * @param index
	 *            the index of the int to return
	 * @return the int at the given <code>index</code>.
	 */
	public int removeAt(int index) {
		// Returns -1 for a bad index, which cannot be told apart from a stored -1.
		if (index < 0 || index >= count)
			return -1;
		int ret = elements[index];
		count--;
		// After the decrement, count - index is the number of elements left to shift left.
		if (index < count)
			System.arraycopy(elements, index + 1, elements, index, count
					- index);
		return ret;
	}

	/**
	 * Removes all of the elements from this list. The underlying int array is
	 * <b>not</b> released and may be reused. The count is simply set to zero.
	 */
	public void reset() {
		count = 0;
	}

	/**
	 * Set the integer at a particular index.
	 * 
	 * @param index
	 *            the position of the int to replace.
	 * @param i
	 *            the new int.
	 * @return the previous int at the given index.
	 */
	public int set(int index, int i) {
		// A bad index returns -1 and leaves the list unchanged.
		if (index < 0 || index >= count)
			return -1;
		int old = elements[index];
		elements[index] = i;
		return old;
	}

	/**
	 * Force set the size to a particular value. This method can be used to
	 * shrink or expand the list.
	 * 
	 * @param size
	 *            the new size.
	 */
	public void setSize(int size) {
		// Growing exposes whatever values are left in the array past the old count, which may be
		// stale values, not zeros.
		ensureCapacity(size);
		this.count = size;
	}

	/**
	 * Return the number of elements in the list.
	 * 
	 * @return the number of elements in the list.
	 */
	public int size() {
		return count;
	}

	public String toString() {
		StringBuffer output = new StringBuffer();

		if (count > 0) {
			output.append("[");
			for (int i = 0; i < count; i++) {
				output.append(elements[i]).append(", ");
			}
			output.append("]");
		} else {
			// An empty list prints as "no CP" instead of "[]".
			output.append("no CP");
		}
		return output.toString();
	}
}
