/*
 * Command that swaps the document item at one position between its earlier value and a new
 * property set, then notifies observers of every paragraph at that table level. When the supplied
 * properties have key 801 at zero or unset, the constructor builds a new group from the current
 * item with the level at index rebuilt. Otherwise it uses the supplied properties whole.
 */
package com.lanrobex.office.word.documentModel.implementation;

import com.lanrobex.office.command.Command;
import com.lanrobex.office.word.documentModel.properties.ParagraphGroup;
import com.lanrobex.office.word.documentModel.properties.ParagraphState;
import com.lanrobex.office.word.documentModel.properties.PropertyGroup;
import com.lanrobex.office.word.documentModel.properties.PropertyList;
import com.lanrobex.office.word.documentModel.properties.PropertyValue;
import com.lanrobex.office.word.documentModel.properties.StringValue;
import com.lanrobex.office.word.documentModel.properties.StyleBase;
import com.lanrobex.office.word.documentModel.properties.StyleValue;

public class StyleRunAction extends Command
{
	private static final long serialVersionUID = -4810327207415016114L;
	private TextDocument document;
	private int position;
	private StyleBase oldProperties;
	private StyleBase newProperties;
	private int styleIndex;

	public StyleRunAction(TextDocument document, int position, int index, StyleBase props)
	{
		super();
		this.document = document;
		DocumentContent doc = document.getOwner();
		this.position = position;
		// The old value is captured once at construction, and undo restores exactly this object.
		oldProperties = doc.getItem( position );
		// getInt defaults to 0 here, so properties without key 801 take this branch.
		if ( props.getInt( 801, 0 ) == 0 )
		{
			styleIndex = index;
			PropertyGroup group = new PropertyGroup();
			doc.getItem( position ).apply( group );
			
			PropertyList list = new PropertyList();
			// The level's existing nested style is applied into the list first, so the keys copied
			// below override it.
			PropertyValue value1 = group.getProperty( PropertyGroup.LEVEL_IDS[index] );
			if ( value1 != null )
			{
				((StyleValue)value1).getStyle().apply( list );
			}
			PropertyValue value2 = props.getProperty( 804 );
			if ( value2 != null )
			{
				StyleBase style = ((StyleValue)value2).getStyle();
				PropertyValue value3;
				value3 = style.getProperty( 902 );
				if ( value3 != null ) list.setProperty( 902, value3 );
				value3 = style.getProperty( 908 );
				if ( value3 != null ) list.setProperty( 908, value3 );
				value3 = style.getProperty( 906 );
				if ( value3 != null ) list.setProperty( 906, value3 );
				// Every "%1" in key 907's string is rewritten to the level's own number, index
				// plus one: for index 2, "%1." becomes "%3.".
				value3 = style.getProperty( 907 );
				if ( value3 != null ) list.setProperty( 907, new StringValue( ((StringValue)value3).getValue().replace(
						"%1", "%" + (index + 1 ) ) ) );
			}
			
			group.setProperty( PropertyGroup.LEVEL_IDS[index], 
					new ParagraphGroup(list) );
			
			newProperties = group;
		}
		else
		{
			styleIndex = -1;
			newProperties = props;
		}
	}
	
	/**
	 * Notifies observers only; it walks paragraphs and refreshes those
	 * whose table level equals position and whose cell matches styleIndex, where -1 matches every
	 * cell.
	 */
	private void notifyMatchingParagraphs()
	{
		DocumentContent doc = document.getOwner();
		int length = document.getLength();
		int end;
		ParagraphState paragraph = new ParagraphState();
		for ( int pos = 0; pos < length; pos = end )
		{
			// A paragraph ends one past the next paragraph-tree position, so pos 0 with a boundary
			// at 14 covers 0 to 15, and the next paragraph starts at 15.
			end = document.paragraphTree.nextPosition( pos ) + 1;
			paragraph.seek( doc, document, pos );
			if ( paragraph.getTableLevel() == position && ( styleIndex == -1 || styleIndex == paragraph.getTableCell() ) )
				document.notifyObserversRange( pos, end - pos );
		}
	}

	@Override
	public void dispose()
	{
		document = null;
		oldProperties = null;
		newProperties = null;
	}

	@Override
	public void redo()
	{
		// The item is replaced before notification, so the refresh runs after the new value is
		// stored.
		document.getOwner().setItem(position, newProperties);
		notifyMatchingParagraphs();
	}

	@Override
	public void undo()
	{
		document.getOwner().setItem(position, oldProperties);
		notifyMatchingParagraphs();
	}

}
