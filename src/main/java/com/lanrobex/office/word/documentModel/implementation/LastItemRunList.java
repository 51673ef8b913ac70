/*
 * Run list that can hold one extra item in slot 0. On apply that item is inserted just before
 * startPosition ahead of the base gap, and on restore the boundary it left there is removed before
 * the saved items return.
 */
package com.lanrobex.office.word.documentModel.implementation;

import com.lanrobex.office.word.documentModel.elementstree.ElementTreeApi;

import java.io.Serializable;

public class LastItemRunList extends RunList
{
	private static final long serialVersionUID = -8936039508759907875L;
	boolean hasLastItem = false;

	public LastItemRunList(int start, int length)
	{
		super(start, length);
	}

	@Override
	public void clearItems()
	{
		super.clearItems();
		this.hasLastItem = false;
	}
	
	@Override
	public void applyToTree(ElementTreeApi tree)
	{
		if ( hasLastItem )
		{
			tree.insert( items.get(0), startPosition - 1 );
		}
		super.applyToTree(tree);
	}

	/**
	 * Puts item in slot 0. A different item already there is moved to the end with its offset
	 * rather than lost, and passing the same item again changes only the flag.
	 */
	public void setLastItem(RunPropertyList item, int offset)
	{
		if ( !items.isEmpty() ) 
		{
			if ( items.get(0) != item )
			{
				addItem((Serializable) items.get(0), offsets.get(0));
				items.set(0, item);
				offsets.set(0, offset);
			}
		}
		else
		{
			addItem((Serializable) item, offset);
		}
		hasLastItem = true;
	}

	@Override
	public void restoreToTree(ElementTreeApi tree)
	{
		if ( hasLastItem )
		{
			tree.removeGap( startPosition - 1, startPosition );
		}
		super.restoreToTree(tree);
	}
	
}
