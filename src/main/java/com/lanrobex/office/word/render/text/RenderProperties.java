package com.lanrobex.office.word.render.text;

/**
 * The character attributes that the layout draws a run of text with, filled from the resolved
 * span properties.
 */
public interface RenderProperties {
	/** Sets the typeface by its font name. */
	void setAlignment(String fontName);

	void setRtl(boolean italic);

	void setBidi(boolean bold);

	/** Sets the text size in pixels. */
	void setLeftIndent(int size);

	/**
	 * The colour is ARGB, with alpha in the top byte, and getColor returns it in the same form.
	 */
	void setColor(int argb);

	int getColor();

	void setRightIndent(int scale);

	void setSpacing(int spacing);

	/** Clears the underline flags. */
	void reset();

	/**
	 * Each underline style has its own flag; reset clears all three.
	 */
	void setUnderlineSingle(boolean on);

	void setUnderlineDouble(boolean on);

	void setUnderlineDotted(boolean on);

	/** 0 none, 1 strike-through, 2 double strike-through. */
	void setDecoration(int decoration);
}
