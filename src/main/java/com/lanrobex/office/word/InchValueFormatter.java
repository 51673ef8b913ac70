/*
 * Formats an integer as a count of 240-unit steps with up to two decimals, and parses such text
 * back by multiplying by 240 and truncating.
 */
package com.lanrobex.office.word;

import com.lanrobex.widgets.LengthCodec;

class InchValueFormatter implements LengthCodec {

	@Override
	public String format(int value) {
		int inches = value / 240;
		int quarterinches = (value - inches * 240);
		// Scales the remainder to hundredths with rounding: 300 gives 1 whole step and 60 left
		// over, (60*5+6)/12 = 25, so "1.25".
		int parsedParts = (quarterinches * 5 + 6) / 12;
		String formatted = "";
		if (parsedParts != 0) {
			if (parsedParts >= 10) {
				formatted = inches + "." + parsedParts;
			} else {
				formatted = inches + ".0" + parsedParts;
			}
		} else {
			formatted = Integer.toString(inches);
		}
		return formatted;
	}

	@Override
	public int parse(String text) {
		float inches = Float.parseFloat(text);
		int twips = (int) (inches * 240);
		return twips;
	}

}
