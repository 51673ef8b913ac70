package com.lanrobex.office.word.documentModel;

import com.lanrobex.office.word.documentModel.properties.PropertyGroup;
import com.lanrobex.office.word.documentModel.properties.StyleBase;
import com.lanrobex.office.word.documentModel.styles.AbstractStyle;

/**
 * What a reader fills while it loads a document: stories, styles, list definitions, fonts and
 * pictures.
 */
public interface DocumentOperations {
	void flushDocument();

	int indexOfProperties(StyleBase style);

	int indexOfElement(PictureData target);

	int addListDefinition(PropertyGroup listDefinition);

	int addStyle(AbstractStyle style);

	StoryView getMainStory();

	StoryView getHeaderStory();

	int indexOfStyleName(String name);

	StoryView getFootnoteStory();

	StoryView getEndnoteStory();

	StoryView getCommentStory();

	DocumentWriter2 getTextLayout();

	int lookupStyleIndex(String name);

	int indexOfStyleId(String id);

	void addStyleProperties(StyleBase properties);

	void removeStyleProperties(StyleBase properties);

	void applyStyleName(String name);

	void applyProperties(StyleBase properties);

	void finishEditing();
}
