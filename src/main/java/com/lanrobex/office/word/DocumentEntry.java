/*
 * Wraps a bookmark PropertyRun as a CharSequence whose characters are string property 400 of the
 * run's props, with an empty string as the fallback. toString returns that text, which is what an
 * ArrayAdapter displays. BY_NAME orders entries by the same text.
 */
package com.lanrobex.office.word;

import com.lanrobex.office.word.documentModel.implementation.PropertyRun;
import com.lanrobex.office.word.documentModel.properties.StyleBase;

import java.util.Comparator;

/**
 * A list entry wrapping a PropertyRun and its text.
 *
 */
public class DocumentEntry implements CharSequence {
	PropertyRun item;

	/**
	 * Equivalent (is a view on) item.getProps().getString(400).
	 */
	String text;

	public DocumentEntry(PropertyRun item) {
		this.item = item;
		StyleBase props = (StyleBase) item.getProps();
		// The empty-string fallback means every CharSequence method works even when the run has no
		// such property.
		this.text = props.getString(400, "");
	}

	public char charAt(int index) {
		return text.charAt(index);
	}

	public PropertyRun getItem() {
		return item;
	}

	public int length() {
		return text.length();
	}

	public CharSequence subSequence(int start, int end) {
		return text.subSequence(start, end);
	}

	@Override
	public String toString() {
		return text;
	}

	public static final Comparator BY_NAME = new NameComparator();
}
