package com.lanrobex.office.word.documentModel.elementstree;

import java.io.Serializable;

/**
 * Index of ElementsBlocks; offsets[i] is block i's last absolute offset, and it is also the base
 * for block i + 1's relative offsets.
 */
public class BlockIndex extends SortedOffsetArray
{
	public BlockIndex()
	{
		ElementsBlock block = new ElementsBlock();
		// MIN_VALUE as the boundary of the single block makes findIndex go to block 0 for any
		// position until an element sets the real boundary.
		offsets[0] = Integer.MIN_VALUE;
		values[0] = block;
		size = 1;
	}

	protected BlockIndex(int i)
	{
		super(i);
	}

	/**
	 * Removes the elements between start and end; when insert is set, the
	 * offsets following the range are also contracted by its length.
	 */
	public void applyGap(int start, int end, boolean insert)
	{
		if (start > end)
			return;

		// For example, start 10 and end 15 give length 5, which is the amount later offsets
		// contract by when insert is true.
		int length = end - start;

		int startIndex = findIndex(start);
		int endIndex = findIndex(end);

		if (startIndex == endIndex)
		{

			if (startIndex < size)
			{
				ElementsBlock block = (ElementsBlock) valueAt(startIndex);

				int startLocal = block.findIndex(toLocal(startIndex, start));
				int endLocal = block.findIndex(toLocal(startIndex, end));

				if (endLocal < block.size())
				{
					if (startLocal <= endLocal)
					{
						block.removeRange(startLocal, endLocal);
						if (insert)
						{
							block.contractAt(startLocal, length);
							contractAt(startIndex, length);
						}
					}
				}
			}
		}
		else if (startIndex < endIndex)
		{
			if (startIndex < size)
			{
				ElementsBlock block = (ElementsBlock) valueAt(startIndex);
				int localResult = block.findIndex(toLocal(startIndex, start));
				if (localResult < block.size())
				{
					// we have to chop part of leading block
					if (localResult > 0)
					{
						block.removeRange(localResult, block.size());

						// we need the new lastOffset():
						offsets[startIndex] = toAbsolute(startIndex, block.lastOffset());
						startIndex++;
					}

					// oh, and maybe remove the whole tail?
					if (endIndex >= size)
					{
						if (startIndex == 0)
						{
							block.removeRange(0, block.size());
							offsets[0] = Integer.MIN_VALUE;
							startIndex++;
						}
					}
					else
					{
						block = (ElementsBlock) valueAt(endIndex);

						localResult = block.findIndex(toLocal(endIndex, end));
						if (localResult >= block.size())
						{
							// end lies past the trailing block's last element
							return;
						}

						// we have to shift trailing block and remove part of it
						int shift = toAbsolute(endIndex, 0) - toAbsolute(startIndex, 0);
						block.removeRange(0, localResult);

						// apply extend or contract to the remaining block's
						// offsets.
						if (!insert)
						{
							block.extendAt(0, shift);
						}
						else
						{
							block.shiftFrom(0, shift - length);
						}
					}

					// remove mid-blocks:

					removeRange(startIndex, endIndex);
					if (insert)
					{
						contractAt(startIndex, length);
					}

					if (startIndex != size)
					{
						ElementsBlock merged = (ElementsBlock) valueAt(startIndex);
						if (toAbsolute(startIndex, merged.lastOffset()) == offsets[startIndex])
						{
						}

					}

				}
			}

		}

	}

	@Override
	protected int capacity()
	{
		return ElementsTree.INDEX_CAPACITY;
	}

	/**
	 * Block 0 has no predecessor, so its offsets are already absolute.
	 */
	public int toAbsolute(int on, int offset)
	{
		return on > 0 ? offset + offsets[on - 1] : offset;
	}

	public int toLocal(int on, int offset)
	{
		return on > 0 ? offset - offsets[on - 1] : offset;
	}

	public void insertAt(Serializable element, int offset)
	{
		if (size <= 0)
			return;

		// Positions past the last boundary go to the last block.
		int index = findIndex(offset);
		if (index == size)
			index--;
		ElementsBlock block = (ElementsBlock) valueAt(index);
		int local = toLocal(index, offset);

		// Replacing an offset that already exists never splits, even in a full block.
		if (block.size() >= ElementsTree.BLOCK_LIMIT && !block.containsOffset(local))
		{
			// split block
			int cloneeIndex = index + 1;
			ElementsBlock clonee = new ElementsBlock();

			// seek place:
			openGap(cloneeIndex, 1);
			try
			{
				block.splitInsert(local, element, clonee);
			}
			catch (RuntimeException iae)
			{
				// tear-down the gap we just opened
				openGap(cloneeIndex + 1, -1);
				// resignal the exception
				throw iae;
			}

			values[cloneeIndex] = clonee;
			offsets[index] = toAbsolute(index, block.lastOffset());
			offsets[cloneeIndex] = toAbsolute(cloneeIndex, clonee.lastOffset());
		}
		else
		{

			// put, not extend
			block.put(local, element);
			// Only the last block's boundary can grow this way, because findIndex picks a block
			// whose boundary is >= offset.
			if (offset > offsets[index])
			{
				// introduction of a new element
				// past current block's limit
				offsets[index] = offset;
			}
		}
	}

	private static final long serialVersionUID = -4198727218589353036L;
}
