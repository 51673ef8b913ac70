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

	/** Keeps the password the file was opened with, for saving it again. */
	void setPassword(String password);

	// The same steps under the names the binary reader calls them by.

	default int addPropertyGroup(PropertyGroup group) {
		return addListDefinition(group);
	}

	/** Registers a font entry, giving back its index. */
	default int addStyle(StyleBase font) {
		return indexOfProperties(font);
	}

	default int addFont(StyleBase font) {
		return indexOfProperties(font);
	}

	default void setParagraphDefaults(StyleBase properties) {
		addStyleProperties(properties);
	}

	default void setCharacterDefaults(StyleBase properties) {
		removeStyleProperties(properties);
	}

	default int addImage(PictureData image) {
		return indexOfElement(image);
	}

	default void setDefaultProperties(StyleBase properties) {
		addStyleProperties(properties);
	}

	default void setDefaultCharacterProperties(StyleBase properties) {
		removeStyleProperties(properties);
	}

	/** Headers and footers share one story. */
	default StoryView getFooterStory() {
		return getHeaderStory();
	}

	default DocumentWriter2 getPrimaryTarget() {
		return getHeaderStory();
	}

	default DocumentWriter2 getSecondaryTarget() {
		return getFooterStory();
	}

	default void endDocument() {
		finishEditing();
	}
}
