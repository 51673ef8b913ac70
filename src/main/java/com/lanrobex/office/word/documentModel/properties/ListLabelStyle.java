package com.lanrobex.office.word.documentModel.properties;

import com.lanrobex.office.word.render.text.RenderTarget;

/**
 * How a paragraph's list label is drawn: its level's character attributes, alignment and suffix.
 * ParagraphResolver resolves them.
 */
public interface ListLabelStyle {
	void applyTo(RenderTarget text);

	int getSuffix();

	int getJustification();

	int getColor();

	int getShadingColor();

	int getCharSpacing();

	int getSequence();

	/**
	 * Each default below only returns one of the abstract getters: alignment is justification,
	 * shading is colour, underline colour is shading colour, and so on.
	 */
	default int getAlignment() {
		return getJustification();
	}

	/** The label's background; -1 (opaque white) when there is none. */
	default int getShading() {
		return getColor();
	}

	default int getUnderlineColor() {
		return getShadingColor();
	}

	default int getUnderlineStyle() {
		return getCharSpacing();
	}

	default int getVerticalPosition() {
		return getSequence();
	}
}
