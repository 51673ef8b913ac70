/*
 * Converts spacing values to and from text like TwipsConverter, but maps -1 to the dialog's
 * cancelLabel in both directions.
 */
package com.lanrobex.office.word;

// Like TwipsConverter, but -1 is shown as a special label
class AutoTwipsConverter extends TwipsConverter {
	final ParagraphSpacingDialog dialog;

	@Override
	public int parse(String s) {
		// Checked first and case-insensitively, since the parent would read the label text as 0.
		if (s.equalsIgnoreCase(dialog.cancelLabel))
			return -1;
		return super.parse(s);
	}

	@Override
	public String format(int v) {
		if (v != -1)
			return super.format(v);
		return dialog.cancelLabel;
	}

	AutoTwipsConverter(ParagraphSpacingDialog u) {
		super(u);
		dialog = u;
	}
}
