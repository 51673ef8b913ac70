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
 * Read side of the model; DocumentWriter extends it with edits.
 */
public interface Document {
	StyleBase getStyle(int index, PropertyScope context);

	int getStart(int index);

	IndexedIterator getCharIterator();

	void insert(int start, int end, DocumentContent original, boolean inheritStyle);

	PositionedListIterator listIteratorAt(int index);

	IndexedIterator getStyleIterator();

    boolean isConverted();

    CharSequence getText(int start, int end);

	void addSink(ObjectSink objectSink);

	void removeObject(Serializable object);

	boolean isSpecial(int index);

	void addObject(Serializable object);

	void addListener(ChangeListener listener);

	PositionedListIterator iteratorAt(int index);

	/**
	 * RunCache passes getLength() as end, so the iteration covers everything from a position
	 * onward.
	 */
	IndexedIterator iterate(int start, int end);

	DocumentModel getModel();

	PropertyRun getRun(String key);

	PropertyRun getRun(StyleBase type, int index);

	int getLength();

	int getLevel(int index);

	int getEnd(int index);

	void applyRange(StyleBase base, int series, IntRange range);

	Object getPropertyChangeTracker();

	/**
	 * getCount and findProperty take either one position or a start and end, optionally narrowed
	 * by a PropertyScope.
	 */
	int getCount(int index);

	int getCount(int index, PropertyScope scope);

	int getCount(int start, int end, PropertyScope scope);

	int findProperty(int position, PropertyScope scope);

	int findProperty(int start, int end, PropertyScope scope);

	int lastIndexOf(int index, int value, PropertyScope scope);

	StyleBase getStyle(int index, int offset, PropertyScope ctx);

	Object getContext();

	IndexedIterator getSegments();

	boolean checkRange(int begin, int end, int mask);

	Collection getListeners();
}
