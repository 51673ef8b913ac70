/*
 * Wraps an ArrayList of Copyable items as a property value: two lists match when their sizes agree
 * and each pair of items is equal in order, and copyItems builds a new list of clones.
 */
package com.lanrobex.office.word.documentModel.properties;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Property value holding a list of copyable items.
 */
public class PropertyList2 extends PropertyValue
{
	private static final long serialVersionUID = -6064899620691623830L;
	protected ArrayList items;

	public PropertyList2(final ArrayList copyable)
	{
		// With a null argument, items stays null, and any later call that reads it throws
		// NullPointerException.
		if (copyable != null)
			this.items = copyable;
	}

	@Override
	public boolean isSameValue(final PropertyValue obj)
	{
		if (obj instanceof PropertyList2)
		{
			final PropertyList2 other = (PropertyList2) obj;
			// Comparing sizes first keeps the paired walk below from running past the end of the
			// other list.
			if (this.items.size() == other.size())
			{
				final Iterator thisI = this.items.iterator();
				final Iterator otherI = other.items.iterator();
				while (thisI.hasNext())
					if (!((Copyable) thisI.next()).equals((Copyable) otherI.next()))
						return false;
				return true;
			}
		}
		return false;
	}

	/**
	 * Make deep copy of items.
	 */
	public ArrayList copyItems()
	{
		final ArrayList copy = new ArrayList();
		for (final Iterator i = this.items.iterator(); i.hasNext();)
		{
			final Copyable item = (Copyable) i.next();
			// A non-Copyable element makes this cast throw ClassCastException.
			copy.add((Copyable) item.clone());
		}
		return copy;
	}

	public Copyable getItem(final int i)
	{
		return (Copyable) this.items.get(i);
	}

	public int size()
	{
		return this.items.size();
	}

	@Override
	public String toString()
	{
		// Items are appended with no separator between them.
		String s = getClass().getSimpleName() + "[";
		final Iterator i = this.items.iterator();
		while (i.hasNext())
			s += ((Copyable) i.next()).toString();
		s += "]";
		return s;
	}
}
