/*
 * Gives read access to a document's text and to its properties by position. It covers text ranges,
 * the property set or run bounds of a PropertyScope at a position, paragraph, section and
 * table-depth lookups, iterators over paragraphs, spans and sections, named ranges and listener
 * hooks. Each default method forwards to exactly one abstract method, except getTableAt, which
 * calls two. An implementation therefore supplies only the abstract methods, and each alias
 * returns exactly what its target returns, whatever its own name says.
 */
package com.lanrobex.office.word.documentModel;

import com.lanrobex.office.word.documentModel.implementation.IndexedIterator;
import com.lanrobex.office.word.documentModel.implementation.PositionedListIterator;
import com.lanrobex.office.word.documentModel.implementation.PropertyRun;
import com.lanrobex.office.word.documentModel.properties.PropertyScope;
import com.lanrobex.office.word.documentModel.properties.StyleBase;
import com.lanrobex.office.word.render.geometry.IntRange;

import java.util.Collection;

public interface Document {
	/**
	 * Takes a start and a count of characters, not an end position; getTextRange passes its
	 * arguments through in the same order.
	 */
	CharSequence getText(int begin, int length);

	int getLength();

	Document2 getDocument();

	boolean isValid();

	StyleBase getPropertiesAt(int position, PropertyScope scope);

	/**
	 * Start of the property run of the given scope that holds position.
	 */
	int findPropertyChange(int position, PropertyScope scope);

	/**
	 * Like findPropertyChange but with a depth argument, the same kind of depth that
	 * getCommonProperties and countPropertyRuns take; getPropertyLimit forwards here.
	 */
	int findPropertyChangeWithin(int position, int depth, PropertyScope scope);

	int findParagraphEnd(int position);

	int findPropertyStart(int position, PropertyScope scope);

	int findPropertyEnd(int begin, int length, PropertyScope scope);

	int getSectionIndex(int position);

	int getSectionEnd(int position);

	int getParagraphIndex(int position);

	int getTableDepth(int position);

	boolean isParagraphEnd(int position);

	boolean isFieldBoundary(int position);

	boolean hasPropertyInRange(int position, int limit, int index);

	PropertyRun getNamedRange(String name);

	Collection getNamedRanges();

	IndexedIterator getParagraphs();

	IndexedIterator getSpans();

	IndexedIterator getSections();

	/**
	 * RunCache.seek calls this with the document length as the end and casts each element it
	 * yields to SegmentIterator.
	 */
	IndexedIterator getSectionsBetween(int start, int end);

	PositionedListIterator getParagraphAt(int position);

	PositionedListIterator getSpanAt(int position);

	Object getParagraphData();

	Object getSectionData();

	/**
	 * getProperties, getPropertiesAt, getNestedProperties and getLevelProperties all land here in
	 * their depth-taking forms, while the two-argument getProperties and getPart go to
	 * getPropertiesAt.
	 */
	StyleBase getCommonProperties(int position, int depth, PropertyScope scope);

	int countPropertyRuns(int position, int depth, PropertyScope scope);

	void addTextChangeListener(TextChangeListener listener);

	/**
	 * addObserver forwards here, so it makes the same single call as setObserver.
	 */
	void setObserver(DocumentObserver observer);

	/**
	 * Sets range to the bounds of the span interval (a comment range) style that holds position.
	 */
	void getSpanRange(StyleBase style, int position, IntRange range);

	// The same lookups under the names the layout, the writers and the dialogs call them by.

	default StyleBase getProperties(int position, PropertyScope scope) {
		return getPropertiesAt(position, scope);
	}

	default StyleBase getPart(int position, PropertyScope scope) {
		return getPropertiesAt(position, scope);
	}

	default StyleBase getProperties(int position, int depth, PropertyScope scope) {
		return getCommonProperties(position, depth, scope);
	}

	default StyleBase getPropertiesAt(int position, int depth, PropertyScope scope) {
		return getCommonProperties(position, depth, scope);
	}

	/**
	 * getLength(position, scope), getRunLength, the two-argument getSpanLength,
	 * getPropertyRunLength, getPropertyEnd and DocumentWriter.getIntProperty all return
	 * findPropertyStart's value unchanged.
	 */
	default int getLength(int position, PropertyScope scope) {
		return findPropertyStart(position, scope);
	}

	default int getRunLength(int position, PropertyScope scope) {
		return findPropertyStart(position, scope);
	}

	default int getSpanLength(int position, PropertyScope scope) {
		return findPropertyStart(position, scope);
	}

	default int getPropertyRunLength(int position, PropertyScope scope) {
		return findPropertyStart(position, scope);
	}

	/**
	 * getRunStart and getProperty both return findPropertyChange's value.
	 */
	default int getRunStart(int position, PropertyScope scope) {
		return findPropertyChange(position, scope);
	}

	/**
	 * This three-argument overload counts runs through countPropertyRuns, unlike the two-argument
	 * getSpanLength above; getNestedLength and getLevelRunLength do the same.
	 */
	default int getSpanLength(int position, int depth, PropertyScope scope) {
		return countPropertyRuns(position, depth, scope);
	}

	/**
	 * getNestingLevel and getTableLevel both return getTableDepth's value.
	 */
	default int getNestingLevel(int position) {
		return getTableDepth(position);
	}

	default int getTableLevel(int position) {
		return getTableDepth(position);
	}

	default CharSequence getTextRange(int start, int length) {
		return getText(start, length);
	}

	default int length() {
		return getLength();
	}

	/**
	 * spansAt and iteratorAt both use getSpanAt, whereas iterateFrom uses getParagraphAt.
	 */
	default PositionedListIterator spansAt(int position) {
		return getSpanAt(position);
	}

	default PositionedListIterator iterateFrom(int position) {
		return getParagraphAt(position);
	}

	/**
	 * getModel, getDocument2, getDocumentModel, getResources and getLock all return the object
	 * that getDocument returns.
	 */
	default Document2 getModel() {
		return getDocument();
	}

	default PositionedListIterator iteratorAt(int position) {
		return getSpanAt(position);
	}

	default int getTextLength() {
		return getLength();
	}

	default StyleBase getNestedProperties(int position, int depth, PropertyScope scope) {
		return getCommonProperties(position, depth, scope);
	}

	default StyleBase getLevelProperties(int position, int depth, PropertyScope scope) {
		return getCommonProperties(position, depth, scope);
	}

	default int getNestedLength(int position, int depth, PropertyScope scope) {
		return countPropertyRuns(position, depth, scope);
	}

	default int getLevelRunLength(int position, int depth, PropertyScope scope) {
		return countPropertyRuns(position, depth, scope);
	}

	default Document2 getDocument2() {
		return getDocument();
	}

	default Document2 getDocumentModel() {
		return getDocument();
	}

	default Document2 getResources() {
		return getDocument();
	}

	/**
	 * The object that readers of the document synchronize on while they walk it.
	 */
	default Object getLock() {
		// Two views whose getDocument returns the same Document2 therefore share one lock object.
		return getDocument();
	}

	default void addObserver(DocumentObserver observer) {
		setObserver(observer);
	}

	default int getProperty(int position, PropertyScope scope) {
		return findPropertyChange(position, scope);
	}

	default int getPropertyEnd(int position, PropertyScope scope) {
		return findPropertyStart(position, scope);
	}

	default int getPropertyLimit(int position, int depth, PropertyScope scope) {
		return findPropertyChangeWithin(position, depth, scope);
	}

	/**
	 * Returns the paragraph index at position, not a length.
	 */
	default int lengthAt(int position) {
		return getParagraphIndex(position);
	}

	/**
	 * The properties of the innermost table holding position: the same object for every position
	 * of one table.
	 */
	default StyleBase getTableAt(int position) {
		// The depth is read at the same position first, so the lookup uses whatever depth
		// getTableDepth reports for that spot.
		return getCommonProperties(position, getTableDepth(position), PropertyScope.tableProperties);
	}
}
