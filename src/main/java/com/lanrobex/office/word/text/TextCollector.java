package com.lanrobex.office.word.text;

import com.lanrobex.office.word.documentModel.properties.FieldCodes;
import com.lanrobex.office.word.documentModel.properties.StyleBase;

/**
 * Collects the field instruction of the runs it is given (property 700) and reads the target of
 * a HYPERLINK field from it: getText is null until a run completes a hyperlink instruction.
 */
public class TextCollector {
	private final StringBuilder instruction = new StringBuilder();

	public void add(StyleBase run) {
		// Runs without property 700 add nothing. The instruction keeps growing over every run
		// given and is never reset.
		instruction.append(run.getString(FieldCodes.FIELD_700, ""));
	}

	public String getText() {
		String text = instruction.toString().trim();
		if (!text.startsWith(FieldCodes.hyperlinkKeyword)) {
			return null;
		}
		// For example, HYPERLINK "target" \o "tip" gives target: the first quoted text wins.
		text = text.substring(FieldCodes.hyperlinkKeyword.length()).trim();
		// Switches such as \l (a bookmark) or \o (a tooltip) come before or after the quoted target.
		int quote = text.indexOf('"');
		if (quote >= 0) {
			int end = text.indexOf('"', quote + 1);
			// An unclosed quote gives null.
			return end > quote ? text.substring(quote + 1, end) : null;
		}
		// Unquoted, the target runs up to the first space.
		int space = text.indexOf(' ');
		text = space < 0 ? text : text.substring(0, space);
		return text.length() == 0 ? null : text;
	}
}
