/*
 * Presents one section of a PositionalDocument as a DocumentWriter whose positions count from the
 * section start. Each call reads the section's current start from the owner's entry list through
 * getStart, adds it to the incoming positions and forwards the call, while lengths pass through
 * unchanged. A few query results are turned back into section-relative values. Named ranges,
 * paragraph and section data, pictures and validity are forwarded with no offset. Change notices
 * arrive when the owner reads listeners directly.
 */
package com.lanrobex.office.word.documentModel.implementation;

import com.lanrobex.office.word.documentModel.Document2;
import com.lanrobex.office.word.documentModel.DocumentObserver;
import com.lanrobex.office.word.documentModel.DocumentWriter;
import com.lanrobex.office.word.documentModel.PictureData;
import com.lanrobex.office.word.documentModel.TextChangeListener;
import com.lanrobex.office.word.documentModel.properties.PropertyScope;
import com.lanrobex.office.word.documentModel.properties.StyleBase;
import com.lanrobex.office.word.render.geometry.IntRange;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

class RangeView implements DocumentWriter, Serializable {

	private static final long serialVersionUID = -5421056915754320370L;
	final PositionalDocument owner;
	/**
	 * Filled by addTextChangeListener and iterated by the notify methods of PositionalDocument,
	 * which pass section-relative offsets.
	 */
	ArrayList listeners;
	RangeView(PositionalDocument owner, int index) {
		this.owner = owner;
		this.listeners = new ArrayList();
		this.index = index;
	}

	@Override
	public void applyCharacterProperties(int position, int length, StyleBase properties) {
		// The start is read on every call rather than cached, so shifts made by inserts and
		// removes in earlier sections are picked up. With a start of 10, position 3 and length 5
		// reach the owner as 13 and 5.
		int my_start = getStart();
		owner.applyCharacterProperties(my_start + position, length, properties);
	}

	@Override
	public void applyParagraphProperties(int position, int length, StyleBase properties) {
		int my_start = getStart();
		owner.applyParagraphProperties(my_start + position, length, properties);
	}

	@Override
	public void applySectionProperties(int position, int length, StyleBase properties) {
		int my_start = getStart();
		owner.applySectionProperties(my_start + position, length, properties);
	}

	@Override
	public void setParagraphPropertiesAt(int position, StyleBase properties) {
		int my_start = getStart();
		owner.setParagraphPropertiesAt(my_start + position, properties);
	}

	@Override
	public void setSectionPropertiesAt(int position, StyleBase properties) {
		int my_start = getStart();
		owner.setSectionPropertiesAt(my_start + position, properties);
	}

	@Override
	public void addTextChangeListener(TextChangeListener listener) {
		listeners.add(listener);
	}

	@Override
	public boolean hasPropertyInRange(int position, int propNum, int index) {
		// Both arguments are shifted by the section start, so both are treated as positions rather
		// than as a position and a count.
		int my_start = getStart();
		return owner.hasPropertyInRange(my_start + position, my_start + propNum, index);
	}

	@Override
	public void setTablePropertiesAt(int position, StyleBase properties) {
		int my_start = getStart();
		owner.setTablePropertiesAt(my_start + position, properties);
	}

	@Override
	public void deleteCharAt(int position) {
		int my_start = getStart();
		owner.deleteCharAt(my_start + position);
	}

	@Override
	public void copyRange(int insertPosition, int charId, DocumentContent content,
			boolean b) {
		int start = getStart();
		// Both the insert position and charId are shifted; the content and the flag pass through
		// unchanged.
		owner.copyRange(start + insertPosition, start + charId, content, b);
	}

	@Override
	public void deleteText(int start, int length) {
		int my_start = getStart();
		owner.deleteText(my_start + start, length);
	}

	@Override
	public void insertText(int position, CharSequence s) {
		int my_start = getStart();
		owner.insertText(my_start + position, s);
	}

	@Override
	public void replaceText(int position, CharSequence s) {
		int my_start = getStart();
		owner.replaceText(my_start + position, s);
	}

	/**
	 * Entry index of the section, fixed at construction; getStart and getLength read the owner's
	 * entries at this index.
	 */
	int index;

	final int getStart() {
		return ((PositionEntry) owner.entries.get(index)).position;
	}

	@Override
	public int findPropertyChange(int i, PropertyScope scope) {
		int begin = getStart();
		// The owner's absolute result is made relative again by subtracting the start: with start
		// 10 and an owner result of 17, the caller gets 7.
		return owner.findPropertyChange(begin + i, scope) - begin;
	}

	@Override
	public int findPropertyChangeWithin(int i, int j, PropertyScope scope) {
		int begin = getStart();
		// Relative result as in findPropertyChange; j is passed unchanged.
		return owner.findPropertyChangeWithin(begin + i, j, scope) - begin;
	}

	@Override
	public int findParagraphEnd(int i) {
		int begin = getStart();
		// Converted back to a relative position in the same way.
		return owner.findParagraphEnd(begin + i) - begin;
	}

	@Override
	public PropertyRun getNamedRange(String propId) {
		return owner.getNamedRange(propId);
	}

	@Override
	public Collection getNamedRanges() {
		return owner.getNamedRanges();
	}

	@Override
	public IndexedIterator getParagraphs() {
		int begin = getStart();
		// Iterates the owner's paragraph intervals between the absolute start and end of this
		// section.
		return owner.paragraphIntervals.rangeIteratorBetween(begin, getLength() + begin);
	}

	@Override
	public PositionedListIterator getParagraphAt(int propNum) {
		int my_start = getStart();
		return owner.getParagraphAt(my_start + propNum);
	}

	@Override
	public int getLength() {
		// The end is the next section's start, or the owner's total length for the last section.
		// With starts 0, 10 and 25 and a document length of 40, index 1 gives 15 and index 2 gives
		// 15.
		int start = ((PositionEntry) owner.entries.get(index)).position;
		int end = index + 1 >= owner.entries.size() ? owner
				.getLength()
				: ((PositionEntry) owner.entries.get(index + 1)).position;
		return end - start;
	}

	@Override
	public Document2 getDocument() {
		return owner.getOwner();
	}

	@Override
	public boolean isValid() {
		return owner.isValid();
	}

	@Override
	public int getSectionIndex(int position) {
		int start = getStart();
		// Returned as the owner gives it, with no start subtracted, unlike findPropertyChange.
		return owner.getSectionIndex(start + position);
	}

	@Override
	public int findPropertyStart(int position, PropertyScope scope) {
		int start = getStart();
		return owner.findPropertyStart(start + position, scope);
	}

	@Override
	public int getSectionEnd(int position) {
		// With start 10, length 15 and position 4, the absolute position is 14. A found run span
		// is returned unchanged; otherwise the result is 15 - 4 = 11.
		int begin = getStart();

		position += begin;

		// When no further boundary exists (-1), the result is computed from the section length
		// minus the section-relative position.
		int end = owner.sectionIntervals.getRunSpan(position);
		if (end == -1)
			return getLength() - (position - begin);

		return end;
	}

	@Override
	public int findPropertyEnd(int begin, int length, PropertyScope scope) {
		int start = getStart();
		// Only the begin position is shifted; the owner's result is returned without converting it
		// back.
		return owner.findPropertyEnd(start + begin, length, scope);
	}

	@Override
	public void setIntProperty(int position, int length, int value) {
		int start = getStart();
		owner.setIntProperty(start + position, length, value);
	}

	@Override
	public void clearProperties(int position, int length) {
		int start = getStart();
		owner.clearProperties(start + position, length);
	}

	@Override
	public void beginEditGroup(Serializable justification) {
		// do nothing
	}

	@Override
	public void endEditGroup(Serializable justification) {
		// do nothing
	}

	@Override
	public void addNamedRange(PropertyRun newEntry) {
		// Named range calls pass straight to the owner with no offset applied.
		owner.addNamedRange(newEntry);
	}

	@Override
	public void removeNamedRange(PropertyRun newEntry) {
		owner.removeNamedRange(newEntry);
	}

	@Override
	public int getTableDepth(int position) {
		return owner.getTableDepth(getStart() + position);
	}

	@Override
	public int getParagraphIndex(int position) {
		int start = getStart();
		return owner.getParagraphIndex(start + position);
	}

	@Override
	public CharSequence getText(int begin, int length) {
		int start = getStart();
		return owner.getText(start + begin, length);
	}

	@Override
	public void insertField(int destPosition, int length, String id) {
		int start = getStart();
		owner.insertField(start + destPosition, length, id);
	}

	@Override
	public void refreshRange(int start, int length) {
		int my_start = getStart();
		owner.refreshRange(my_start + start, length);
	}

	@Override
	public void replaceCharacterProperties(int start, int length, StyleBase properties) {
		int my_start = getStart();
		owner.replaceCharacterProperties(my_start + start, length, properties);
	}

	@Override
	public void replaceParagraphProperties(int start, int length, StyleBase properties) {
		int my_start = getStart();
		owner.replaceParagraphProperties(my_start + start, length, properties);
	}

	@Override
	public boolean isParagraphEnd(int position) {
		int start = getStart();
		return owner.isParagraphEnd(start + position);
	}

	@Override
	public Object getParagraphData() {
		return owner.getParagraphData();
	}

	@Override
	public Object getSectionData() {
		return owner.getSectionData();
	}

	@Override
	public IndexedIterator getSpans() {
		int start = getStart();
		// Spans are iterated between the absolute bounds of this section, from start to start plus
		// getLength.
		return owner.spanIntervals.rangeIteratorBetween(start, start + getLength());
	}

	@Override
	public IndexedIterator getSections() {
		int start = getStart();
		return owner.sectionIntervals.rangeIteratorBetween(start, start + getLength());
	}

	@Override
	public PositionedListIterator getSpanAt(int destPosition) {
		int start = getStart();
		return owner.getSpanAt(start + destPosition);
	}

	@Override
	public IndexedIterator getSectionsBetween(int startPosition, int destPosition) {
		int start = getStart();
		// Both bounds are section-relative and are shifted by the start.
		return owner.sectionIntervals.rangeIteratorBetween(start + startPosition, start + destPosition);
	}

	@Override
	public PropertyRun createNamedRange(StyleBase style, int propNum) {
		int start = getStart();
		return owner.createNamedRange(style, start + propNum);
	}

	@Override
	public int insertContent(DocumentContent template, int id) {
		int start = getStart();
		// Only the position is shifted; the owner's returned value comes back as is.
		return owner.insertContent(template, start + id);
	}

	@Override
	public StyleBase getCommonProperties(int index2, int index, PropertyScope scope) {
		int start = getStart();
		// Only the first argument is shifted; the second, named index, is passed unchanged.
		return owner.getCommonProperties(start + index2, index, scope);
	}

	@Override
	public int countPropertyRuns(int position, int destPosition, PropertyScope scope) {
		int start = getStart();
		// Both bounds are shifted before the runs are counted.
		return owner.countPropertyRuns(start + position, start + destPosition, scope);
	}

	@Override
	public StyleBase getPropertiesAt(int position, PropertyScope scope) {
		int start = getStart();
		return owner.getPropertiesAt(start + position, scope);
	}

	@Override
	public void applyRangeProperties(StyleBase style, int position, IntRange range) {
		int start = getStart();
		owner.applyRangeProperties(style, start + position, range);
	}

	@Override
	public void getSpanRange(StyleBase style, int position, IntRange range) {
		owner.getSpanRange(style, getStart() + position, range);
	}

	@Override
	public boolean isFieldBoundary(int position) {
		int start = getStart();
		return owner.isFieldBoundary(start + position);
	}

	@Override
	public int addPicture(PictureData data) {
		// The picture goes to the owner with no position involved.
		return owner.addPicture(data);
	}

	@Override
	public void moveText(int destPosition, int startPosition, int id) {
		int start = getStart();
		// Only id is shifted by the section start; destPosition and startPosition reach the owner
		// as given.
		owner.moveText(destPosition, startPosition, start + id);
	}

	@Override
	public void setObserver(DocumentObserver observer) {
		// do nothing
	}


}
