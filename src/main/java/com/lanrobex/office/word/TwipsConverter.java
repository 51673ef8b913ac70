package com.lanrobex.office.word;

import com.lanrobex.widgets.LengthCodec;

/**
 * Converts between a whole count of 20ths and text showing whole steps with two decimals, followed
 * by the label in units.okLabel.
 */
class TwipsConverter implements LengthCodec {
	final ParagraphSpacingDialog units;

	@Override
	public int parse(String s) {
		// Drop the unit suffix and the space in front of it
		if (s.endsWith(units.okLabel))
			s = s.substring(0, s.length() - units.okLabel.length() - 1);
		int r = 0;
		try {
			// Input is scaled by 20 and the cast truncates toward zero. For example "2.25" gives
			// 45, and "0.03" gives 0.6, which becomes 0.
			r = (int) (Float.parseFloat(s) * 20);
		} catch (Exception e) {
		}
		// Unparsable text leaves r at 0, so a parse failure looks the same as an entered zero.
		return r;
	}

	// 20 units per whole step; the remainder is shown as two decimals
	@Override
	public String format(int v) {
		String sign = "";
		// Java division truncates toward zero, so for a negative v the quotient and the remainder
		// below are both zero or negative.
		int n1 = v / 20;
		boolean done = true;
		v -= n1 * 20;
		// One 20th equals 5 hundredths, so the remainder becomes hundredths. For example v=45
		// gives n1=2 and v=25, shown as "2.25".
		v *= 5;
		// A negative remainder means the input was negative. For v=-5, n1 is 0 and a plain n1
		// would lose the sign, so the minus is written explicitly and gives "-0.25".
		if (v < 0) {
			v = -v;
			if (n1 < 0)
				n1 = -n1;
			done = false;
		}

		if (!done) {
			sign += "-" + n1;
		} else {
			// This also covers negative exact multiples, such as v=-40, where the remainder is 0
			// and n1 itself prints as "-2".
			sign += "" + n1;
		}

		if (v == 0)
			return sign + " " + units.okLabel;

		// Pads to two digits, so v=1 prints as ".05" and not ".5".
		if (v < 10)
			return sign + ".0" + v + " " + units.okLabel;
		else
			return sign + "." + v + " " + units.okLabel;
	}

	/**
	 * The dialog supplies the unit label. Both parse and format read it every time they run, so
	 * the label is never copied.
	 */
	TwipsConverter(ParagraphSpacingDialog u) {
		units = u;
	}
}
