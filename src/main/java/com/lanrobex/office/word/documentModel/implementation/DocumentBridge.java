/*
 * Adapts the DocumentOperations interface to one DocumentContent given at construction, forwarding
 * each call to that content, its style table or its item list. Story getters cast the stored story
 * to PositionalDocument and return its view. The layout getter casts the main document to
 * TextDocument for its position cache, so a story of another type fails with a ClassCastException.
 * finishEditing closes a session by saving state and dropping the format cache.
 */
package com.lanrobex.office.word.documentModel.implementation;

import com.lanrobex.office.word.documentModel.DocumentOperations;
import com.lanrobex.office.word.documentModel.DocumentWriter2;
import com.lanrobex.office.word.documentModel.PictureData;
import com.lanrobex.office.word.documentModel.StoryView;
import com.lanrobex.office.word.documentModel.properties.PropertyGroup;
import com.lanrobex.office.word.documentModel.properties.StyleBase;
import com.lanrobex.office.word.documentModel.styles.AbstractStyle;
import com.lanrobex.office.word.documentModel.styles.DefaultStyles;

import java.io.IOException;

public class DocumentBridge implements DocumentOperations
{
	private DocumentContent document;

	/**
	 * Package-private, so bridges are built only inside this package; the private field is
	 * assigned only here and never replaced afterwards.
	 */
	DocumentBridge(DocumentContent document)
	{
		this.document = document;
	}

	@Override 
	public void flushDocument()
	{
		document.flushLog();
	}
	

	@Override
	public int indexOfProperties(StyleBase style)
	{
		return document.getStoryIndex(style);
	}


	@Override
	public int indexOfElement(PictureData target)
	{
		return document.addDocument(target);
	}

	@Override
	public int addListDefinition(PropertyGroup listDefinition)
	{
		// The new definition's index is the list size after the append minus one, so a list that
		// held three entries returns index 3.
		document.itemList.add(listDefinition);
		return document.itemList.size() - 1;
	}

	@Override
	public int addStyle(AbstractStyle style)
	{
		return document.getStyles().addStyle(style);
	}

	@Override
	public StoryView getMainStory()
	{
		// Returns the view of the content's textbox story, not of its main document.
		return ((PositionalDocument) document.getTextboxStory()).getView();
	}

	@Override
	public StoryView getHeaderStory()
	{
		return ((PositionalDocument) document.getHeaderStory()).getView();
	}

	@Override
	public int indexOfStyleName(String name)
	{
		return document.getStyles().indexOfName(name);
	}

	@Override
	public StoryView getFootnoteStory()
	{
		return ((PositionalDocument) document.getFootnoteStory()).getView();
	}

	@Override
	public StoryView getEndnoteStory()
	{
		return ((PositionalDocument) document.getEndnoteStory()).getView();
	}

	@Override
	public StoryView getCommentStory()
	{
		return ((PositionalDocument) document.getCommentStory()).getView();
	}

	@Override
	public DocumentWriter2 getTextLayout()
	{
		return ((TextDocument)document.getMainDocument()).getPositionCache();
	}
	
	@Override
	public int lookupStyleIndex(String name)
	{
		return DefaultStyles.getStyleIndex(name, document);
	}

	@Override
	public int indexOfStyleId(String id)
	{
		return document.getStyles().indexOfName(id);
	}

	@Override
	public void addStyleProperties(StyleBase properties)
	{
		document.getStyles().setDefaultParagraphProperties(properties);
	}

	@Override
	public void removeStyleProperties(StyleBase properties)
	{
		document.getStyles().setDefaultCharacterProperties(properties);
	}

	@Override
	public void applyStyleName(String name)
	{
		document.setDocumentNameRaw(name);
	}

	@Override
	public void applyProperties(StyleBase properties)
	{
		document.setCurrentSelection(properties);
	}
	

	@Override
	public void setPassword(String password)
	{
		document.setPassword(password);
	}

	@Override
	public void finishEditing()
	{
		// saveState runs first; clearPending and setError(1) run only when it returns normally,
		// while formatCache is set to null both on that path and when an IOException is caught.
		try
		{
			document.saveState();
			document.clearPending();
			document.setError(1);
			document.formatCache = null;
		}
		catch ( IOException e )
		{
			document.formatCache = null;
		}
	}
}
