package com.lanrobex.office.word.documentModel.elementstree;

import java.io.Serializable;

/**
 * Block of elements with offsets relative to the previous block's last offset; it holds at most
 * ELEMENTS_PER_BLOCK elements before splitting.
 */
public class ElementsBlock extends SortedOffsetArray
{

	public ElementsBlock()
	{
		super();
	}

	protected ElementsBlock(int i)
	{
		super(i);
	}

	@Override
	protected int capacity()
	{
		return ElementsTree.ELEMENTS_PER_BLOCK;
	}

	/**
	 * This method performs an insert operation on this block and the clonee
	 * block. AGAIN THIS METHOD ASSUMES "CLONEE" IS EMPTY - FOR EFFICIENCY!
	 */
	public void splitInsert(int offset, Serializable element, ElementsBlock clonee)
	{
		// Blocks with 0 or 1 elements cannot be halved, so nothing is inserted.
		if (size <= 1)
			return;

		int local = findIndex(offset);
		// For size 512, half = 256 and splitHalf = 256; the clonee's offsets are rebased on
		// offsets[255].
		int half = size >> 1;
		int splitHalf = size - half;
		int offsetSubtract = (offsets[half - 1]);

		// The new element goes into the first half, which stays in this block.
		if (local < half)
		{
			clonee.openGap(0, splitHalf);

			// recalculate offsets
			for (int i = 0; i < splitHalf; i++)
			{
				clonee.offsets[i] = offsets[half + i] - offsetSubtract;
			}

			System.arraycopy(values, half, clonee.values, 0, splitHalf);

			// clear the other cols
			removeRange(half, size);

			openGap(local, 1);
			offsets[local] = offset;
			values[local] = element;
		}
		else
		{
			int shift = local - half;
			// The clonee receives the upper half plus the new element, so its size is splitHalf +
			// 1.
			clonee.openGap(0, splitHalf + 1);

			for (int i = 0; i < shift; i++)
			{
				clonee.offsets[i] = offsets[half + i] - offsetSubtract;
			}

			// write leading half to clonee array
			System.arraycopy(values, half, clonee.values, 0, shift);

			// incorporate append
			clonee.offsets[shift] = offset - offsetSubtract;
			clonee.values[shift] = element;

			// write trailing half to clonee array
			for (int i = shift; i < splitHalf; i++)
			{
				clonee.offsets[i + 1] = offsets[half + i] - offsetSubtract;
			}
			System.arraycopy(values, local, clonee.values, shift + 1, size - local);

			// clear the other cols
			removeRange(half, size);
		}
	}

	private static final long serialVersionUID = -3406592172252283699L;

}
