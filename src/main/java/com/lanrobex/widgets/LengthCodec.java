package com.lanrobex.widgets;

/**
 * Turns a NumberPicker value into the text shown in its field, and the typed text back.
 */
public interface LengthCodec {
	String format(int value);

	/**
	 * It is given trimmed text. The picker clamps the result, and a thrown RuntimeException leaves
	 * the value unchanged.
	 */
	int parse(String text);
}
