/*
 * Copies a character range of one text document into the main document of another DocumentContent,
 * together with the styles, list definitions, story-table entries and embedded entries that the
 * copied runs reference. copyRange appends the text, then walks the span, paragraph, section and
 * table trees. Every copied property set passes through copyReferencedStyles, which follows
 * index-valued properties through copyStyle, copyListDefinition and copyTableReferences and marks
 * the indexes it reaches in four flag arrays. Those flags then decide which source items are
 * carried over, with unflagged slots kept as nulls so indexes stay unchanged.
 */
package com.lanrobex.office.word.documentModel.implementation;

import com.lanrobex.office.word.documentModel.Document2;
import com.lanrobex.office.word.documentModel.PictureData;
import com.lanrobex.office.word.documentModel.elementstree.ElementTreeApi;
import com.lanrobex.office.word.documentModel.elementstree.ElementTreeListIterator;
import com.lanrobex.office.word.documentModel.properties.ParagraphGroup;
import com.lanrobex.office.word.documentModel.properties.PropertyGroup;
import com.lanrobex.office.word.documentModel.properties.PropertyScope;
import com.lanrobex.office.word.documentModel.properties.StyleBase;
import com.lanrobex.office.word.documentModel.properties.StyleValue;
import com.lanrobex.office.word.documentModel.styles.AbstractStyle;
import com.lanrobex.office.word.documentModel.styles.ParagraphBaseStyle;
import com.lanrobex.office.word.documentModel.styles.ParagraphStyle;
import com.lanrobex.office.word.documentModel.styles.Styles;
import com.lanrobex.tempfiles.TempFilesManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;

public class DocumentCopier
{
	TextDocument sourceText;

	DocumentContent targetDocument;
	DocumentContent sourceDocument;

	
	/**
	 * Each flag array is indexed like its source table: story-table entries, embedded entries,
	 * item-list entries and styles respectively; every copyRange allocates them afresh at the
	 * source sizes.
	 */
	boolean[] copiedImageFlags;
	boolean[] copiedTableFlags;
	boolean[] copiedStyleFlags;
	boolean[] copiedStyleIdFlags;
	
	Styles styles;
	
	/**
	 * Writes the element into a temporary file in the target's file store and registers the
	 * result, returning whatever index addDocument gives.
	 */
	public static int copyElement(PictureData element, DocumentContent target)
	{
		return target.addDocument( copyImage(element, target, target.fileStore ) );
	}
	
	
	public static FileDocumentSource copyImage(PictureData element, Document2 doc, TempFilesManager tempFiles)
	{
		// Data is streamed in 8192-byte chunks into a temp file named "image" followed by the
		// document's current entry count, so an entry count of 4 gives image4.
		byte[] buffer = new byte[8192];
		String fileName = "image" + (doc.getEntryCount());
		InputStream stream = null;
		RandomAccessFile file = null;
		try
		{
			stream = element.openStream();
			file = tempFiles.openFile(fileName);
			int read;
			while ( ( read = stream.read(buffer) ) != -1 )
			{
				file.write(buffer, 0, read);
			}
		}
		catch ( Exception ex)
		{
			// Any failure while opening or copying is rethrown unchecked, after the finally block
			// has closed whatever was opened.
			throw new RuntimeException( ex );
		}
		finally
		{
			// The file and the stream are closed in separate try blocks so that a failure closing
			// one still lets the other close.
			try
			{
				if ( file != null ) file.close();
			} catch (IOException ignored)
			{
			}
			try
			{
				if ( stream != null ) stream.close();
			} catch (IOException ignored)
			{
				ignored.printStackTrace();
			}
		}
		return new FileDocumentSource( tempFiles.getFile(fileName), element.getName() );
	}

	
	public void copyRange( int start, int end, TextDocument source, DocumentContent target )
	{
		// baseOffset is the target's length taken before characters.append changes it.
		TextDocument document = (TextDocument) target.getMainDocument();
		
		this.sourceText = source;
		this.sourceDocument = source.getOwner();
		this.targetDocument = target;
		
		int baseOffset = document.getLength();
		// The target takes over the source's current selection object as it is.
		target.currentSelection = sourceDocument.currentSelection;
		
		styles = sourceDocument.getStyles();
		
		// Index values met later must fall within these sizes, or marking them throws
		// ArrayIndexOutOfBoundsException.
		copiedImageFlags = new boolean[sourceDocument.storyTable.size()];
		copiedStyleIdFlags = new boolean[styles.size()];
		copiedStyleFlags = new boolean[sourceDocument.itemList.size()];
		copiedTableFlags = new boolean[sourceDocument.getEntryCount()];
		
		// Copies end minus start characters; for start 10 and end 25 that is 15, and a tree entry
		// at source position 12 lands at offset 2 in the target tree.
		CharSequence sequence = source.characters.getText( start, end - start );
		document.characters.append( sequence );

		// Only the span tree asks for a trailing entry at the range's last character. These walks
		// are what set the flags, which is why the dependencies below are copied only afterwards.
		copyTreeEntries(source.spanTree, document.spanTree, start, end, baseOffset, true);
		copyTreeEntries(source.paragraphTree, document.paragraphTree, start, end, baseOffset, false);
		copyTreeEntries(source.sectionTree, document.sectionTree, start, end, baseOffset, false);
		copyEntries(source.tableTree, document.tableTree, start, end );
		copyRunIndex(source.sectionIntervals, document.sectionIntervals, start, end );
		
		// copy dependencies
		target.setStoryTable( new FontTable( sourceDocument.storyTable, copiedImageFlags));
		target.setStyles( new Styles( styles, copiedStyleIdFlags ) );
		// Works on a clone, so the source list keeps its entries; unreferenced items become null
		// rather than being removed, which keeps every referenced item at its source index.
		ArrayList list = (ArrayList) sourceDocument.itemList.clone();
		for( int i = 0; i < copiedStyleFlags.length; i++ )
		{
			if ( !copiedStyleFlags[i] )
			{
				list.set(i, null);
			}
		}
		target.setItems(list);
		
		// One addDocument call per source entry, in source index order: null for entries no copied
		// run refers to, otherwise the entry is acquired, copied through copyElement and released
		// again.
		for( int i = 0; i < copiedTableFlags.length; i++ )
		{
			if ( !copiedTableFlags[i] )
			{
				target.addDocument(null);
			}
			else
			{
				copyElement( sourceDocument.acquireEntry(i), target );
				sourceDocument.releaseEntry(i);
			}
		}
		// The source and target are not held past the call; styles and the flag arrays stay until
		// the next copy replaces them.
		sourceDocument = null;
		sourceText = null;
		targetDocument = null;
	}
	
	public void copyRange( int start, int end, TextDocument source, DocumentContent target, boolean sharedSection )
	{
		TextDocument document = (TextDocument) target.getMainDocument();
		
		this.sourceText = source;
		this.sourceDocument = source.getOwner();
		this.targetDocument = target;
		
		int baseOffset = document.getLength();
		target.currentSelection = sourceDocument.currentSelection;
		
		styles = sourceDocument.getStyles();
		
		copiedImageFlags = new boolean[sourceDocument.storyTable.size()];
		copiedStyleIdFlags = new boolean[styles.size()];
		copiedStyleFlags = new boolean[sourceDocument.itemList.size()];
		copiedTableFlags = new boolean[sourceDocument.getEntryCount()];
		
		CharSequence sequence = source.characters.getText( start, end-start );
		document.characters.append( sequence );

		copyTreeEntries(source.spanTree, document.spanTree, start, end, baseOffset, true);
		copyTreeEntries(source.paragraphTree, document.paragraphTree, start, end, baseOffset, false);
		copyTreeEntries(source.sectionTree, document.sectionTree, start, end, baseOffset, false);
		copyEntries(source.tableTree, document.tableTree, start, end );
		copyRunIndex(source.sectionIntervals, document.sectionIntervals, start, end );
		
		// copy dependencies
		target.setStoryTable( new FontTable( sourceDocument.storyTable, copiedImageFlags));
		target.setStyles( new Styles( styles, copiedStyleIdFlags ) );
		ArrayList list = (ArrayList) sourceDocument.itemList.clone();
		for( int i = 0; i < copiedStyleFlags.length; i++ )
		{
			if ( !copiedStyleFlags[i] )
			{
				list.set(i, null);
			}
		}
		target.setItems(list);
		
		for( int i = 0; i < copiedTableFlags.length; i++ )
		{
			if ( !copiedTableFlags[i] )
			{
				target.addDocument(null);
			}
			else
			{
				copyElement( sourceDocument.acquireEntry(i), target );
				sourceDocument.releaseEntry(i);
			}
		}
		sourceDocument = null;
		sourceText = null;
		targetDocument = null;
	}

	private void copyRunIndex(RunPropertyIndex source,
			RunPropertyIndex target, int start, int end)
	{
		// Delegates the whole range to the run index, with a fixed final argument of 0.
		target.copyRange( source, start, end, 0 );
	}


	/**
	 * Inserts each entry starting before end at its position minus start, so positions become
	 * relative to the copy's beginning. With extra set, when the last inserted entry began before
	 * end - 1 (or none did), the iterator's next entry is also copied and placed at end - 1 -
	 * start: for start 0, end 10 and a last entry at 4, it goes to offset 9.
	 */
	private void copyTreeEntries(ElementTreeApi source, ElementTreeApi target, int start, int end, int baseOffset, boolean extra)
	{
		ElementTreeListIterator iter =  source.listIterator(start);
		int lastPos = -1;
		
		while ( true )
		{
			int pos = iter.position();
			if ( pos >= end ) break;
			// The copy, not the source entry's own style, is scanned for references and wrapped
			// with baseOffset into a new RunPropertyList.
			StyleBase style = ((StyleBase)iter.next()).copy();
			copyReferencedStyles( style );
			target.insert( new RunPropertyList( style, baseOffset ), pos - start );
			lastPos = pos;
		}
		
		if ( extra && lastPos < end - 1 )
		{
			StyleBase style = ((StyleBase)iter.next()).copy();
			copyReferencedStyles( style );
			target.insert( new RunPropertyList( style, baseOffset ), end - 1 - start );
		}
	}

	private void copyTreeEntriesTail(ElementTreeApi source, ElementTreeApi target, int start, int end, int baseOffset, boolean extra)
	{
		ElementTreeListIterator iter =  source.listIterator(start);
		
		do
		{
			int pos = iter.position();
			if ( pos >= end )
			{
				if ( pos == end && extra )
				{
					StyleBase style = ((StyleBase)iter.next()).copy();
					copyReferencedStyles( style );
					target.insert( new RunPropertyList( style, baseOffset ), end - start );
				}
				return;
			}
			StyleBase style = ((StyleBase)iter.next()).copy();
			copyReferencedStyles( style );
			target.insert( new RunPropertyList( style, baseOffset ), pos - start );
		}
		while ( iter.hasNext() );
	}

	/**
	 * Table entries are inserted as the source objects themselves, including one that starts
	 * exactly at end, because the loop stops only once a position exceeds end.
	 */
	private void copyEntries(ElementTreeApi source, ElementTreeApi target, int start, int end)
	{
		int offset = -1;
		ElementEntry entry = null;
		ElementTreeListIterator iter =  source.listIterator(start);
		while ( iter.hasNext() )
		{
			int pos = iter.position();
			if ( pos >= end + 1) break;
			entry = (ElementEntry) iter.next();
			offset = pos - start; 
			target.insert( entry, offset );
		}
		
		if ( entry != null && !entry.hasOwnProperties( PropertyScope.tableProperties )  )
		{
			// the last entry has no table properties of its own, so take them from the source text
			
			entry = entry.copy();
			// Table depth and properties are looked up at position end in the source text;
			// rowProperties are filled only when the entry had none, and the completed copy is
			// inserted at the same offset as the last original entry.
			int tableStart = sourceText.getTableDepth(end);
			entry.tableProperties = sourceText.getTableProperties( end, tableStart, PropertyScope.tableProperties );
			if ( entry.rowProperties == null )
			{
				entry.rowProperties = sourceText.getTableProperties( end, tableStart, PropertyScope.tableRowProperties );
			}
			target.insert( entry, offset );
			
		}
	}

	/**
	 * Each index-valued key is read with -1 meaning absent: key 0 leads to copyStyle, key 209 to
	 * copyListDefinition, keys 100 to 103 mark story-table entries and key 121 marks an embedded
	 * entry. A null style is ignored, so callers can pass optional property sets directly.
	 */
	private void copyReferencedStyles( StyleBase style )
	{
		if ( style == null ) return;
		
		int index = style.getInt( 0, -1 );
		if ( index != -1 ) copyStyle( index );

		index = style.getInt( 209, -1 );
		if ( index != -1 ) copyListDefinition( index );
		
		index = style.getInt( 100, -1 );
		if ( index != -1 ) markImageCopied( index );

		index = style.getInt( 101, -1 );
		if ( index != -1 ) markImageCopied( index );

		index = style.getInt( 102, -1 );
		if ( index != -1 ) markImageCopied( index );

		index = style.getInt( 103, -1 );
		if ( index != -1 ) markImageCopied( index );
		
		index = style.getInt( 121, -1 );
		if ( index != -1 ) markTableCopied( index );
	}

	private void markImageCopied(int i)
	{
		copiedImageFlags[i] = true;
	}

	private void markTableCopied(int i)
	{
		copiedTableFlags[i] = true;
	}

	/**
	 * The flag is set before any reference is followed, so list definitions that refer back to
	 * each other stop recursing instead of looping. Key 800 leads to another list definition, 802
	 * and 803 to styles, and each LIST_IDS property's nested style goes through
	 * copyTableReferences.
	 */
	private void copyListDefinition(int i)
	{
		if( !copiedStyleFlags[i] )
		{
			copiedStyleFlags[i] = true;
			StyleBase style = (StyleBase) sourceDocument.itemList.get(i);
			
			int index = style.getInt( 800, -1 );
			if ( index != -1 ) copyListDefinition( index );
			
			index = style.getInt( 802, -1 );
			if ( index != -1 ) copyStyle( index );
			index = style.getInt( 803, -1 );
			if ( index != -1 ) copyStyle( index );

			for ( int j = 0; j < PropertyGroup.LIST_IDS.length; j++ )
			{
				ParagraphGroup property = (ParagraphGroup) style.getProperty( PropertyGroup.LIST_IDS[j] );
				if ( property != null )
				{
					copyTableReferences( property.getStyle() );
				}
			}
		}
	}


	/**
	 * Key 904 names a style; keys 909 and 910 hold nested style values whose references go back
	 * through copyReferencedStyles, so the two methods recurse into each other.
	 */
	private void copyTableReferences(StyleBase style)
	{
		int index  = style.getInt( 904, -1 );
		if ( index != -1 ) copyStyle( index );
		
		StyleValue value1 = (StyleValue) style.getProperty( 909 );
		if ( value1  != null )
		{
			copyReferencedStyles( value1.getStyle() );
		}

		value1 = (StyleValue) style.getProperty( 910 );
		if ( value1  != null )
		{
			copyReferencedStyles( value1.getStyle() );
		}
	}

	/**
	 * Marks style i and then everything it depends on: the index from getStyleIndex, a
	 * paragraph-base style's table properties and numbering id, and a paragraph style's paragraph
	 * properties and base style id. Marking first ends recursion on cyclic style chains.
	 */
	private void copyStyle(int i)
	{
		if (!copiedStyleIdFlags[i] )
		{
			copiedStyleIdFlags[i] = true;
			AbstractStyle style = styles.getStyle(i);
			int index = style.getStyleIndex();
			if ( index != -1 ) copyStyle( index );
			if ( style instanceof ParagraphBaseStyle )
			{
				ParagraphBaseStyle paragraphBaseStyle = (ParagraphBaseStyle)style;
				copyReferencedStyles( paragraphBaseStyle.getTableProperties() );
				index = paragraphBaseStyle.getNumberingId();
				if ( index != -1 ) copyStyle( index );
			}
			if ( style instanceof ParagraphStyle )
			{
				ParagraphStyle paragraphStyle = (ParagraphStyle)style;
				copyReferencedStyles( paragraphStyle.getParagraphProperties() );
				index = paragraphStyle.getBaseStyleId();
				// The base style is found by the stored id.
				if ( index != -1 ) copyStyle( index );
			}
		}
	}
}
