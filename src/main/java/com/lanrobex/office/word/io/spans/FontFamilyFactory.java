/*
 * Builds a TypefaceSpan for character property 100, whose integer value is an index that the
 * document's resources turn into a font family name.
 */
package com.lanrobex.office.word.io.spans;

import android.text.style.TypefaceSpan;

import com.lanrobex.office.word.documentModel.Document;
import com.lanrobex.office.word.documentModel.properties.IntProperty;

final class FontFamilyFactory extends CharacterFactory {

	protected Object typefaceSpan(IntProperty prop, Document document) {
		return new TypefaceSpan(document.getResources().getFontName(prop.getIntValue()));
	}

	@Override
	protected Object buildSpan(Object value, Document document) {
		return typefaceSpan((IntProperty) value, document);
	}

	@Override
	protected int typeCode() {
		return 100;
	}

}
