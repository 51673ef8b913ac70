/*
 * Holds parallel offsets and values arrays whose first size slots are live, in ascending offset
 * order kept by callers. Lookups go through findIndex, which callers treat as the first slot at or
 * past an offset; inserts and removals both go through openGap, which moves the tail and grows
 * arrays to multiples of capacity().
 */
package com.lanrobex.office.word.documentModel.elementstree;

import com.lanrobex.common.ArrayUtils;

import java.io.Serializable;

public abstract class SortedOffsetArray implements Serializable
{

	///////////////////////////////////////////////////////////////

	private static final long serialVersionUID = 220586826401400294L;

	protected int size;
	protected Object[] values;
	protected int[] offsets;

	//////////////////////////////////////////

	public SortedOffsetArray()
	{
		int capacity = capacity();
		values = new Object[capacity];
		offsets = new int[capacity];
	}

	protected SortedOffsetArray(int initialCopacity)
	{
		int capacity = capacity();
		// Rounds up to a multiple of capacity(): 600 with 512 gives 1024, 0 gives 0.
		int adjustedCapacity = capacity * ((initialCopacity + capacity - 1) / capacity);
		values = new Object[adjustedCapacity];
		offsets = new int[adjustedCapacity];
	}

	/**
	 * No capacity or order check; callers preallocate and supply ascending offsets.
	 */
	protected void append(int offset, Serializable value)
	{
		offsets[size] = offset;
		values[size] = value;
		size++;
	}

	public void contractAt(int index, int length)
	{
		// Subtracts length from index onward only when index is 0, at or past size, or the result
		// stays above the previous offset. Offsets 2 and 10: contractAt(1, 5) gives 2 and 5,
		// contractAt(1, 8) changes nothing.
		if (length >= 0)
			if (index == 0 || index >= size || offsets[index] - length > offsets[index - 1])
				shiftFrom(index, -length);
	}

	public int lastOffset()
	{
		return size > 0 ? offsets[size - 1] : -1;
	}

	public int firstOffset()
	{
		return size > 0 ? offsets[0] : -1;
	}

	public int size()
	{
		return size;
	}

	public void extendAt(int index, int length)
	{
		// Negative lengths are ignored.
		if (length >= 0)
			shiftFrom(index, length);
	}

	public int offsetAt(int index)
	{
		// Out of range gives -1, as valueAt gives null.
		return index >= 0 && index < size ? offsets[index] : -1;
	}

	public Serializable valueAt(int index)
	{
		return index >= 0 && index < size ? (Serializable) values[index] : null;
	}

	public boolean containsOffset(int offset)
	{
		int index = findIndex(offset);
		return index < size && offsets[index] == offset;
	}

	public int findIndex(int offset)
	{
		return size > 0 ? ArrayUtils.lowerBound(offsets, offset, 0, size) : 0;
	}

	public Serializable getValueAtOffset(int localOffset)
	{
		int index = findIndex(localOffset);
		return index >= size ? null : valueAt(index);
	}

	protected void shiftFrom(int index, int shift)
	{
		if (index >= 0)
		{
			for (int i = index; i < size; i++)
			{
				offsets[i] += shift;
			}
		}
	}

	public void removeRange(int start, int end)
	{
		if (start > end)
			return;
		if (start < 0)
			return;
		if (end > size)
			return;

		// Removal is a negative gap: size 5, removeRange(1, 3) calls openGap(3, -2), copying slots
		// 3 and 4 down to 1 and 2 and shrinking size to 3.
		openGap(end, start - end);
	}

	public int put(int offset, Serializable value)
	{
		// insert in sorted order:
		int index = findIndex(offset);

		// An equal offset is overwritten in place without moving anything.
		if (index >= size || offsets[index] != offset)
		{
			// no element at this offset yet: make room for it
			openGap(index, 1);
		}

		values[index] = value;
		offsets[index] = offset;

		return index;
	}

	protected abstract int capacity();

	protected void openGap(int index, int length)
	{
		if (index < 0 || index > size)
			return;

		if (index + length < 0)
			return;

		int lengthAfterIndex = size - index;
		int oldSize = size;
		int newSize = size + length;

		if (newSize > values.length)
		{
			int capacity = capacity();
			int adjustedCapacity = capacity * ((newSize + capacity - 1) / capacity);

			Object[] newValues = new Object[adjustedCapacity];
			int[] newOffsets = new int[adjustedCapacity];

			System.arraycopy(values, 0, newValues, 0, index);
			System.arraycopy(offsets, 0, newOffsets, 0, index);

			if (lengthAfterIndex > 0)
			{
				System.arraycopy(values, index, newValues, index + length, lengthAfterIndex);
				System.arraycopy(offsets, index, newOffsets, index + length, lengthAfterIndex);
			}

			values = newValues;
			offsets = newOffsets;
		}
		else
		{
			if (lengthAfterIndex > 0)
			{
				System.arraycopy(values, index, values, index + length, lengthAfterIndex);
				System.arraycopy(offsets, index, offsets, index + length, lengthAfterIndex);
			}
		}

		// clear remains
		for (int i = newSize; i < oldSize; i++)
		{
			values[i] = null;
		}
		size = newSize;
	}

}
