/*
 * Matches a StyleBase whose string property 400 equals the value given at construction. matches
 * casts its argument, so an object that is not a StyleBase throws ClassCastException.
 */
package com.lanrobex.office.word.documentModel.implementation;

import com.lanrobex.office.word.documentModel.properties.StyleBase;

class TextPropertyMatcher implements ValueMatcher{
	final String key;
	final TextDocument document;
	private final String expectedValue;
	
	TextPropertyMatcher(TextDocument document, String value) {
		this.document = document;
		this.expectedValue = value;
		this.key = value;
	}
	public boolean matchesValue(StyleBase s) {
		return s.getString(400, "").equals(this.expectedValue);
	}
	@Override
	public boolean matches(Object obj) {
		return matchesValue((StyleBase) obj);
	}
	
}
