/*
 * Declares the operations of a text document that logs its edits: edits addressed by position and
 * length, property lookups by position and PropertyScope, table queries that also take a nesting
 * depth, and observer and listener hooks. Copies and insertions take a DocumentContent as their
 * source, so content moves between documents of that implementation.
 */
package com.lanrobex.office.word.documentModel;

import com.lanrobex.office.word.documentModel.implementation.DocumentContent;
import com.lanrobex.office.word.documentModel.implementation.IndexedIterator;
import com.lanrobex.office.word.documentModel.implementation.PositionedListIterator;
import com.lanrobex.office.word.documentModel.implementation.PropertyRun;
import com.lanrobex.office.word.documentModel.properties.PropertyScope;
import com.lanrobex.office.word.documentModel.properties.StyleBase;
import com.lanrobex.office.word.render.geometry.IntRange;

import java.io.Serializable;
import java.util.Collection;

/**
 * The edits and lookups of a text document whose every edit is written to the owner's log, so
 * that it can be replayed after a restart.
 */
public interface LoggedContent {
	void applySpanProperties(int position, int length, StyleBase runProperty);
	void setParagraphProperties(int position, StyleBase property);
	void setSectionProperties(int position, StyleBase property);
	/**
	 * Observers are added one at a time here, while setDocListener below takes a single
	 * TextDocumentListener through a setter.
	 */
	void addObserver(DocumentObserver o);
	void notifyObserversReset();
	boolean canShiftTableCells(int start, int limit, int offset);
	void setSpanProperties(int position, StyleBase property);
	void notifyChanged(int position);
	/**
	 * The source is a DocumentContent, not this interface, so the copied text must come from that
	 * implementation.
	 */
	void copyFrom(int start, int length, DocumentContent source, boolean links);
	void deleteRange(int start, int length);
	/**
	 * The PropertyScope argument picks the kind of property run the position is looked up in;
	 * getRunLength and countRuns take the same scope.
	 */
	int getRunStart(int position, PropertyScope type);
	/**
	 * Table lookups take a nesting depth beside the scope; getTableProperties and
	 * getTableElementLength take the same position, depth and scope.
	 */
	int findTableElementStart(int position, int depth, PropertyScope type);
	int getSpanRangeStart(int position);
	PropertyRun findByName(String name);
	Collection getParagraphIntervalValues();
	IndexedIterator getParagraphRanges();
	PositionedListIterator getSpanIterator(int position);
	Object getSpanIndex();
	IndexedIterator getSpanRanges();
	PropertyRun findSectionRange(StyleBase props, int position);
	PositionedListIterator getSectionIterator(int position);
	Object getSectionIndex();
	IndexedIterator getSectionRanges();
	IndexedIterator getSectionRangesIn(int start, int end);
	void collectSectionRanges(StyleBase props, int position, IntRange range);
	StyleBase getTableProperties(int position, int depth, PropertyScope type);
	int countRuns(int start, int end, PropertyScope type);
	StyleBase getProperties(int position, PropertyScope type);
	int getTableDepth(int position);
	boolean hasParagraphRanges();
	int getSpanRangeLength(int position);
	int getRunLength(int position, PropertyScope type);
	int getSectionRangeLength(int position);
	int getTableElementLength(int position, int depth, PropertyScope type);
	void shiftTableCells(int position, int length, int offset);
	void deleteBackward(int start, int length);
	void insertContinued(int position, CharSequence text);
	void applyField(int position, int length, String instruction);
	int addResource(PictureData resource);
	boolean isInSpanRange(int position);
	/**
	 * Like copyFrom, this takes a DocumentContent as its source, but it gives back an int.
	 */
	int insertDocument(DocumentContent source, int position);
	void addObject(Serializable object);
	void removeObject(Serializable object);
	void removeParagraphRange(PropertyRun range);
	void removeSectionRange(PropertyRun range);
	void clearTableCells(int position, int length);
	void applyFormatting(int position, int length, StyleBase props);
	void changeParagraphProperties(int position, int length, StyleBase props);
	void setDocListener(TextDocumentListener listener);
	boolean continuesPreviousSpan(int position);
	void notifyObserversUpdate();
}
