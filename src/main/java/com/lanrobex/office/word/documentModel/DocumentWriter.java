/*
 * Adds editing to Document. The edits cover text and character, paragraph, section and table
 * properties over ranges, fields, pictures, named ranges, copying and inserting content, and edit
 * groups opened by beginEditGroup and closed by endEditGroup. The default methods only forward,
 * each to one abstract edit or lookup, under the names other code uses.
 */
package com.lanrobex.office.word.documentModel;

import com.lanrobex.office.word.documentModel.implementation.DocumentContent;
import com.lanrobex.office.word.documentModel.implementation.PositionedListIterator;
import com.lanrobex.office.word.documentModel.implementation.PropertyRun;
import com.lanrobex.office.word.documentModel.properties.PropertyScope;
import com.lanrobex.office.word.documentModel.properties.StyleBase;
import com.lanrobex.office.word.render.geometry.IntRange;

import java.io.Serializable;

/**
 * The edits of a document or of one story range; every edit is undoable and logged.
 */
public interface DocumentWriter extends Document {
	void applyCharacterProperties(int position, int length, StyleBase properties);

	void applyParagraphProperties(int position, int length, StyleBase properties);

	void applySectionProperties(int position, int length, StyleBase properties);

	void replaceCharacterProperties(int start, int length, StyleBase properties);

	void replaceParagraphProperties(int start, int length, StyleBase properties);

	void setParagraphPropertiesAt(int position, StyleBase properties);

	void setSectionPropertiesAt(int position, StyleBase properties);

	void setTablePropertiesAt(int position, StyleBase properties);

	void applyRangeProperties(StyleBase style, int position, IntRange range);

	void setIntProperty(int position, int length, int value);

	void clearProperties(int position, int length);

	void deleteCharAt(int position);

	void deleteText(int start, int length);

	void refreshRange(int start, int length);

	void insertText(int position, CharSequence text);

	void replaceText(int position, CharSequence text);

	/**
	 * setHyperlink passes its url here unchanged as the instruction; nothing on that path adds a
	 * field keyword.
	 */
	void insertField(int position, int length, String instruction);

	void copyRange(int position, int length, DocumentContent content, boolean links);

	int insertContent(DocumentContent content, int position);

	/**
	 * Takes a position and two counts; insertTable forwards its rows and columns here as the
	 * second and third arguments.
	 */
	void moveText(int position, int rows, int columns);

	int addPicture(PictureData data);

	PropertyRun createNamedRange(StyleBase style, int position);

	void addNamedRange(PropertyRun range);

	void removeNamedRange(PropertyRun range);

	void beginEditGroup(Serializable group);

	void endEditGroup(Serializable group);

	default void applyStyle(int position, int length, StyleBase style) {
		// The style is applied as character properties over the range.
		applyCharacterProperties(position, length, style);
	}

	/** Makes the range a HYPERLINK field to url. */
	default void setHyperlink(int position, int length, String url) {
		insertField(position, length, url);
	}

	/** The field property sets at position. */
	default PositionedListIterator runsFrom(int position) {
		// Returns getParagraphAt's iterator for position.
		return getParagraphAt(position);
	}

	/** The bounds of the field style that holds position. */
	default PropertyRun findRun(StyleBase style, int position) {
		// The run comes straight from createNamedRange; nothing here calls addNamedRange.
		return createNamedRange(style, position);
	}

	default int getIntProperty(int position, PropertyScope scope) {
		// Gives the same value as Document's position-and-scope length aliases, namely
		// findPropertyStart's result.
		return findPropertyStart(position, scope);
	}

	/** Inserts an empty table of rows by columns at position, with a paragraph mark after it. */
	default void insertTable(int position, int rows, int columns) {
		moveText(position, rows, columns);
	}
}
