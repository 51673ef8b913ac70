/*
 * Command that layers a property set onto every span run between two positions of a text document.
 * applyRange splits the span tree at each end where no run boundary sits, by preparing marker runs
 * that redo inserts and undo removes. It then appends the properties, tagged with a stamp, to each
 * run inside the range. dispose strips those tagged layers and may drop the last item-list entry.
 */
package com.lanrobex.office.word.documentModel.implementation;

import com.lanrobex.office.command.Command;
import com.lanrobex.office.word.documentModel.elementstree.ElementTreeApi;
import com.lanrobex.office.word.documentModel.elementstree.ElementTreeListIterator;
import com.lanrobex.office.word.documentModel.properties.StyleBase;

import java.util.ArrayList;
import java.util.Iterator;

public class RangeEditAction extends Command {

	private static final long serialVersionUID = -1791784700080742715L;
	private TextDocument document;
	private int startIndex;
	int endIndex;
	private StyleBase properties;
	
	private RunPropertyList startMarker;
	private RunPropertyList endMarker;
	private ArrayList pendingRanges = new ArrayList();
	private int documentLength;
	
	public RangeEditAction(TextDocument document, int start, int end, StyleBase properties) {
		super();
		this.document = document;
		// Both indexes are stored one lower than given, so positions 5 and 9 become 4 and 8, and
		// the range's first character is startIndex + 1.
		this.startIndex = start - 1;
		this.endIndex = end - 1;
		this.properties = properties;
		// The stamp that tags the appended properties is taken from getAuthorId.
		this.documentLength = this.document.getAuthorId();
	}

	public void applyRange()
	{
		ElementTreeApi tree = document.getSpanTree();

		// A negative startIndex, from start 0, means the range begins the document, where no split
		// is needed.
		if ( startIndex >= 0 )
		{
			int pos = tree.nextPosition( startIndex );
			if ( startIndex != pos )
			{
				RunPropertyList target = (RunPropertyList) tree.get( pos );
				startMarker = new RunPropertyList( target.copy(), documentLength );
			}
		}

		int pos = tree.nextPosition( endIndex );
		if ( endIndex != pos )
		{
			RunPropertyList target = (RunPropertyList) tree.get( pos );
			// The end marker copies the run found at endIndex's next boundary, is built with
			// documentLength - 1, and then receives the new properties under the stamp.
			endMarker = new RunPropertyList( target.copy(), documentLength - 1 );
			endMarker.append( properties, documentLength );
		}

		redo();
		
		// Runs from startIndex + 1 are extended until one starts past endIndex; with an end
		// marker, the loop stops at endIndex, whose marker already carries the properties.
		ElementTreeListIterator iter = tree.listIterator(startIndex + 1);
		while ( iter.hasNext() )
		{
			if ( iter.position() > endIndex ) break;
			if ( endMarker != null && iter.position() == endIndex ) break;
			RunPropertyList entry = (RunPropertyList) iter.next();
			entry.append(properties, documentLength );
			pendingRanges.add( entry );
		}
	}

	@Override
	public void dispose()
	{
		for ( Iterator i = pendingRanges.iterator(); i.hasNext(); )
		{
			((RunPropertyList)i.next()).removeFrom( documentLength );
		}
		pendingRanges.clear();
		
		// If key 121 of the properties names the item list's last index, that entry is removed;
		// any other index is left alone.
		int index = properties.getInt( 121, -1 );
		if ( index >= 0 )
		{
			ArrayList extras = document.getOwner().itemList;
			if ( extras.size() - 1 == index )
			{
				extras.remove(index);
			}
		}
		document = null;
		properties = null;
		endMarker = null;
		startMarker = null;
	}
	
	@Override
	public void redo()
	{
		ElementTreeApi tree = document.getSpanTree();

		// Markers go in only where no boundary already exists, so a repeated redo adds nothing.
		if ( startMarker != null && tree.nextPosition( startIndex ) != startIndex )
		{
			tree.insert( startMarker, startIndex);
		}
		if ( endMarker != null && tree.nextPosition( endIndex ) != endIndex )
		{
			tree.insert( endMarker, endIndex );
		}
		document.notifyObserversRange(startIndex + 1, endIndex - startIndex);
	}

	@Override
	public void undo()
	{
		ElementTreeApi tree = document.getSpanTree();
		
		if ( startMarker != null )
		{
			int pos = tree.nextPosition( startIndex );
			if ( pos == startIndex ) tree.removeGap( pos, pos + 1 );
		}
		if( endMarker != null )
		{
			int pos = tree.nextPosition( endIndex );
			if ( pos == endIndex ) tree.removeGap( pos, pos + 1 );
		}
		document.notifyObserversRange(startIndex + 1, endIndex - startIndex);
	}

}
