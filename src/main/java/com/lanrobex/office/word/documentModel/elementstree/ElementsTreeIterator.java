/*
 * Walks the tree's elements in position order with a cursor made of a block index and an element
 * index inside that block. nextElement reads at the cursor and advances, rolling into the next
 * block after a block's last element; previousElement steps back, skipping empty blocks. Every
 * query first compares a modCount snapshot with the tree's, and only reading is supported.
 */
package com.lanrobex.office.word.documentModel.elementstree;

import java.io.Serializable;
import java.util.ConcurrentModificationException;
import java.util.NoSuchElementException;

public class ElementsTreeIterator
		implements
		ElementTreeListIterator
{

	@Override
	public Object next()
	{
		return nextElement();
	}

	@Override
	public Object previous()
	{
		return previousElement();
	}

	///////////////////////////////////////////////////////////

	final ElementsTree tree;
	/**
	 * Copied from the tree at construction; a later gap change or middle insert makes every query
	 * throw ConcurrentModificationException.
	 */
	private int modCount;
	/**
	 * Equals the index size once the cursor is past the last element; hasNext tests only this.
	 */
	private int blockIndex;
	private int elementIndex;

	public ElementsTreeIterator(ElementsTree treeIn, int position)
	{
		tree = treeIn;
		modCount = tree.modCount;
		// Starts at the first element at or after position; past all blocks, elementIndex stays 0
		// and hasNext is false.
		blockIndex = tree.index.findIndex(position);
		if (blockIndex < tree.index.size())
		{
			ElementsBlock block = (ElementsBlock) tree.index.valueAt(blockIndex);
			this.elementIndex = block.findIndex(tree.index.toLocal(blockIndex, position));
		}
	}

	@Override
	public void add(Object element)
	{
		addElement((Serializable) element);
	}

	public void addElement(Serializable element)
	{
		// Write operations are not supported.
		throw new UnsupportedOperationException();
	}

	protected final void checkForComodification()
	{
		if (modCount != tree.modCount)
			throw new ConcurrentModificationException();
	}

	@Override
	public int position()
	{
		checkForComodification();
		// Absolute position of the element next() would return.
		if (blockIndex >= tree.index.size())
		{
			// no next element
			throw new NoSuchElementException();
		}
		else
		{
			ElementsBlock block = (ElementsBlock) tree.index.valueAt(blockIndex);
			int offset = block.offsetAt(elementIndex);

			return tree.index.toAbsolute(blockIndex, offset);
		}
	}

	@Override
	public boolean hasNext()
	{
		checkForComodification();
		return blockIndex < tree.index.size();
	}

	@Override
	public boolean hasPrevious()
	{
		checkForComodification();

		// This checks that some earlier block is non-empty.
		return (elementIndex > 0 || hasNonEmptyBlockBefore(blockIndex));
	}

	private boolean hasNonEmptyBlockBefore(int index)
	{
		for (int i = index - 1; i >= 0; i--)
			if (((ElementsBlock) tree.index.valueAt(i)).size() > 0)
				return true;
		return false;
	}

	public Serializable nextElement()
	{
		checkForComodification();

		if (blockIndex >= tree.index.size())
		{
			// no next element
			throw new NoSuchElementException();
		}
		else
		{
			ElementsBlock block = (ElementsBlock) tree.index.valueAt(blockIndex);
			Serializable next = block.valueAt(elementIndex);
			elementIndex++;
			// Rolling over right after a block's last element keeps hasNext a single comparison.
			if (elementIndex >= block.size())
			{
				blockIndex++;
				elementIndex = 0;
			}
			return next;
		}
	}

	@Override
	public int nextIndex()
	{
		throw new UnsupportedOperationException();
	}

	public Serializable previousElement()
	{
		checkForComodification();

		Serializable previous;

		// At a block's start the cursor moves to the last element of the nearest earlier non-empty
		// block.
		if (elementIndex <= 0)
		{
			// local == 0
			if (!hasNonEmptyBlockBefore(blockIndex))
			{
				// no earlier block holds an element
				// and we're trying to read previous element:
				throw new NoSuchElementException();
			}
			else
			{
				ElementsBlock block;
				// Empty blocks are skipped.
				do
				{
					// Terminates because hasNonEmptyBlockBefore found a non-empty block earlier.
					blockIndex--;
					block = (ElementsBlock) tree.index.valueAt(blockIndex);
				}
				while (block.size() == 0);
				// set to last element in current block.
				elementIndex = block.size() - 1;
				previous = block.valueAt(elementIndex);
			}
		}
		else
		{
			// Steps back one slot; the cursor then points at the returned element, so next() would
			// return it again.
			elementIndex--;
			previous = ((ElementsBlock) tree.index.valueAt(blockIndex)).valueAt(elementIndex);
		}
		return previous;
	}

	@Override
	public int previousIndex()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public void remove()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public void set(Object element)
	{
		replaceElement((Serializable) element);
	}

	public void replaceElement(Serializable element)
	{
		throw new UnsupportedOperationException();
	}

}
