/*
 * Base for undo records of a tree region. items and offsets are parallel lists, so item i belongs
 * at offset i. applyToTree opens a gap of length positions at startPosition, and restoreToTree
 * positions the tree at the region and reinserts every saved item at its saved offset.
 */
package com.lanrobex.office.word.documentModel.implementation;

import com.lanrobex.collections.IntArrayList;
import com.lanrobex.office.word.documentModel.elementstree.ElementTreeApi;

import java.io.Serializable;
import java.util.ArrayList;

public abstract class RunList implements Serializable
{
	private static final long serialVersionUID = 7277699318258500448L;

	protected ArrayList items = new ArrayList();
	protected IntArrayList offsets = new IntArrayList();
	protected int startPosition;
	protected int length;

	public RunList( int start, int length )
	{
		this.startPosition = start;
		this.length = length;
	}

	public void addItem( Serializable item, int offset )
	{
		items.add( item );
		offsets.add(offset);
	}
	
	public void setRange( int start, int length )
	{
		this.startPosition = start;
		this.length = length;
	}
	
	public void clearItems()
	{
		items.clear();
		offsets.clear();
	}

	public void applyToTree( ElementTreeApi tree )
	{
		tree.insertGap(startPosition, startPosition + length);
	}
	
	public void restoreToTree( ElementTreeApi tree )
	{
		// Items go back in the order they were added, after the tree is positioned at the region.
		tree.setPosition(startPosition, length);
		for ( int i = 0; i < items.size(); i ++ )
			tree.insert( items.get(i), offsets.get(i) );
	}
}
