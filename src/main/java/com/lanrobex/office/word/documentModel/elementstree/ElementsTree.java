/*
 * Keeps serializable elements at non-negative integer positions in two levels: BlockIndex entries
 * hold each ElementsBlock's absolute last position, and block offsets are relative to the previous
 * entry. Lookups pick a block with index.findIndex, convert with toLocal, search inside the block
 * and map results back with toAbsolute. Gap calls and inserts before the last position bump
 * modCount, which iterators check.
 */
package com.lanrobex.office.word.documentModel.elementstree;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;

public class ElementsTree
	implements ElementTreeApi, Externalizable
{

	/**
	 * insertAt splits a block holding BLOCK_LIMIT elements when the new offset is not already in
	 * it; block arrays grow in units of ELEMENTS_PER_BLOCK.
	 */
	protected static final int ELEMENTS_PER_BLOCK = 512;
	protected static final int BLOCK_LIMIT = ELEMENTS_PER_BLOCK;
	protected static final int INDEX_CAPACITY = 64;

	///////////////////////////////////////////////////////////////////

	private static final long serialVersionUID = 5109354346102899578L;

	/**
	 * Starts as one empty block with entry Integer.MIN_VALUE; the first insert lands in block zero
	 * and sets that entry.
	 */
	protected BlockIndex index = new BlockIndex();
	protected int modCount;

	///////////////////////////////////////////////////////////////////

	@Override
	public Object get(int position)
	{
		return getElement(position);
	}

	@Override
	public void insertGap(int start, int end)
	{
		if (start < 0 || end < start)
			return;

		modCount++;
		// With insert set, applyGap drops the elements between start and end and contracts later
		// positions by end - start; removeGap passes false.
		index.applyGap(start, end, true);
	}

	/**
	 * Returns the element at the first position at or after the given one, not only an exact
	 * match: with elements at 3 and 7, asking for 5 yields the one at 7. Null for negatives or
	 * past the end.
	 */
	public Serializable getElement(int position)
	{
		Serializable result = null;
		if (position >= 0)
		{
			int blockIndex = index.findIndex(position);
			if (blockIndex < index.size())
			{
				ElementsBlock block = (ElementsBlock) index.valueAt(blockIndex);
				result = block.getValueAtOffset(index.toLocal(blockIndex, position));
			}
		}
		return result;
	}

	/**
	 * Gives the first element position at or after position, so an occupied position returns
	 * itself; -1 when nothing follows.
	 */
	@Override
	public int nextPosition(int position)
	{
		int result;

		if (position < 0)
		{
			result = -1;
		}
		else
		{
			int blockIndex = index.findIndex(position);
			if (blockIndex >= index.size())
			{
				// no elements to the right at all.
				result = -1;
			}
			else
			{
				ElementsBlock block = (ElementsBlock) index.valueAt(blockIndex);
				if (block == null)
				{
					result = -1;
				}
				else
				{
					int local = block.findIndex(index.toLocal(blockIndex, position));
					if (local >= block.size())
					{
						// we have been on this block's right edge.
						// no elements to the right at all.
						result = -1;
					}
					else
					{
						// we got the position of next element
						// for a given element at "position"
						int offset = block.offsetAt(local);
						result = index.toAbsolute(blockIndex, offset);
					}
				}
			}
		}
		return result;
	}

	@Override
	public ElementTreeListIterator listIterator(int position)
	{
		return position >= 0 ? new ElementsTreeIterator(this, position) : null;
	}

	/**
	 * Counts elements in [start, end): the start block's tail, whole blocks between, and the end
	 * block's head. Offsets 2, 5, 9 in one block: countRange(3, 9) gives 2 - 1 = 1. An end past
	 * the last block counts to the end; bad arguments give -1.
	 */
	@Override
	public int countRange(int start, int end)
	{
		int count = 0;
		if (start < 0)
		{
			count = -1;
		}
		else
		{
			if (end < start)
			{
				count = -1;
			}
			else
			{
				int startBlock = index.findIndex(start);
				if (startBlock >= index.size())
				{
					// nothing
					count = 0;
				}
				else
				{
					ElementsBlock block = (ElementsBlock) index.valueAt(startBlock);

					if (block == null)
					{
						count = 0;
					}
					else
					{
						int endBlock = index.findIndex(end);
						int startLocal = block.findIndex(index.toLocal(startBlock, start));
						if (endBlock != startBlock)
						{
							count += block.size() - startLocal;
							startBlock++;
						}
						else
						{
							count -= startLocal;
						}

						while (startBlock < endBlock)
						{
							block = (ElementsBlock) index.valueAt(startBlock);
							count += block.size();
							startBlock++;
						}

						if (endBlock < index.size())
						{
							block = (ElementsBlock) index.valueAt(endBlock);
							if (block == null)
							{
								count = -1;
							}
							else
							{
								int local = block.findIndex(index.toLocal(endBlock, end));
								count += local;
							}
						}
					}
				}
			}
		}
		return count;
	}

	/**
	 * Gives the position of the last element before position; at a block's first element, or past
	 * the last block, it skips empty blocks and returns the earlier block's index entry, which is
	 * its last position.
	 */
	@Override
	public int previousPosition(int position)
	{
		int result = -1;

		if (position >= 0)
		{
			int blockIndex = index.findIndex(position);
			if (blockIndex < index.size())
			{
				ElementsBlock block = (ElementsBlock) index.valueAt(blockIndex);
				if (block == null)
				{
					return -1;
				}
				int local = block.findIndex(index.toLocal(blockIndex, position));
				if (local >= block.size())
				{
					return -1;
				}
				if (local > 0)
				{
					int offset = block.offsetAt(local - 1);
					return index.toAbsolute(blockIndex, offset);
				}
			}

			// local == 0, or the position lies past the last block; empty blocks are skipped
			while (blockIndex > 0 && ((ElementsBlock) index.valueAt(blockIndex - 1)).size() == 0)
				blockIndex--;
			if (blockIndex > 0)
			{
				int offset = index.offsetAt(blockIndex - 1);
				result = offset;
			}
			else
			{
				// no earlier block holds an element
				result = -1;
			}
		}
		return result;
	}

	/**
	 * Is this collection empty?
	 * 
	 * @return the collection is empty
	 */
	@Override
	public boolean isEmpty()
	{
		// there's always at least one block;
		return ((ElementsBlock) index.valueAt(0)).size() == 0;
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		// Reads the layout writeExternal writes; offsets are appended as already sorted, and index
		// is replaced only once the stream is fully read.
		int indexSize = in.readInt();
		BlockIndex newIndex = new BlockIndex(indexSize);
		for (int b = 0; b < indexSize; b++)
		{
			int offset = in.readInt();
			int blockSize = in.readInt();
			ElementsBlock block = new ElementsBlock(blockSize);
			for (int e = 0; e < blockSize; e++)
				block.append(in.readInt(), (Serializable) in.readObject());
			newIndex.append(offset, block);
		}
		index = newIndex;
	}

	@Override
	public void removeGap(int start, int end)
	{

		if (start < 0 || end < start)
			return;

		modCount++;
		index.applyGap(start, end, false);
	}

	@Override
	public void insert(Object element, int position)
	{
		insertElement((Serializable) element, position);
	}

	public void insertElement(Serializable element, int position)
	{
		if (element == null || position < 0)
			return;

		// Inserting before the last position moves slots that open iterators point at, so modCount
		// rises; appends leave iterators valid.
		if (position < index.lastOffset())
		{
			// adding in the middle of list
			modCount++;
		}

		index.insertAt(element, position);
	}

	/**
	 * Adds newValue to the found element's position and to all later ones rather than assigning
	 * it: elements at 4 and 10, setPosition(4, 3) leaves 7 and 13. Later blocks follow because
	 * their offsets are relative to the shifted index entries.
	 */
	@Override
	public void setPosition(int position, int newValue)
	{
		if (position < 0 || newValue < 0)
			return;

		int blockIndex = index.findIndex(position);
		if (blockIndex >= index.size())
		{
			// does not contain such an element.
			return;
		}
		else
		{
			ElementsBlock block = (ElementsBlock) index.valueAt(blockIndex);
			if (block == null)
			{
				return;
			}
			else
			{
				int local = block.findIndex(index.toLocal(blockIndex, position));
				if (local >= block.size())
				{
					// pos points to the right of last element
					return;
				}
				else
				{
					// pos points to the block's element indexed:
					block.extendAt(local, newValue);
					index.extendAt(blockIndex, newValue);
				}
			}
		}
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		int indexSize = index.size();
		// Layout: block count, then per block its index entry, its size and its offset-value
		// pairs.
		out.writeInt(indexSize);
		for (int o = 0; o < indexSize; o++)
		{
			out.writeInt(index.offsetAt(o));
			ElementsBlock block = (ElementsBlock) index.valueAt(o);
			int blockSize = block.size();
			out.writeInt(blockSize);
			for (int e = 0; e < blockSize; e++)
			{
				out.writeInt(block.offsetAt(e));
				out.writeObject(block.valueAt(e));
			}
		}
	}

}
