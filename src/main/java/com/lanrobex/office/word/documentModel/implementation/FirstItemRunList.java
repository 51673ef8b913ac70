package com.lanrobex.office.word.documentModel.implementation;

import com.lanrobex.office.word.documentModel.elementstree.ElementTreeApi;

/**
 * A run list that, on apply, puts its first item back before reopening the gap; with no items it
 * does nothing.
 */
public class FirstItemRunList extends RunList
{
	private static final long serialVersionUID = 1L;

	public FirstItemRunList(int start, int length)
	{
		super(start, length);
	}

	
	@Override
	public void applyToTree(ElementTreeApi tree)
	{
		int size = items.size();
		if ( size > 0 )
		{
			// the first item goes back at the offset of the last one
			Object first = items.get(0);
			tree.insert( first, offsets.get(size-1) );
			super.applyToTree(tree);
		}
	}

}
