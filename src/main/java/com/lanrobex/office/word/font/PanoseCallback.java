/*
 * Turns the panose1 element's text into a ten-byte Panose value stored as font property 1704,
 * skipping flagged values.
 */
package com.lanrobex.office.word.font;

import com.lanrobex.office.xml.values.StringValue;
import com.lanrobex.office.util.ColorParser;
import com.lanrobex.office.word.handlers.TextListener;
import com.lanrobex.office.word.handlers.WeakRefHolder;
import com.lanrobex.office.word.documentModel.properties.Panose;

class PanoseCallback extends WeakRefHolder implements TextListener {
	public PanoseCallback(FontHandler holder) {
		super(holder);
	}

	@Override
	public void accept(StringValue value) {
		if (value.getFlag() == false) {
			String text = value.getText();
			// Text of any length other than 20 is ignored and leaves 1704 unset.
			if (text.length() == 20) {
				// ten bytes, two characters each
				byte[] panose = new byte[10];
				for (int i = 0; i < 10; i++) {
					String s = text.substring(0 + i * 2, 2 + i * 2);
					// Characters 2i and 2i+1 form byte i; for example, i = 3 takes substring 6 to
					// 8. Parsed values above 127 wrap to negative when cast to byte.
					panose[i] = (byte) ColorParser.parseInt(s);
				}
				((FontHandler) this.referent.get()).fontEntry.setProperty(1704, new Panose(panose));
			}
		}
	}
}
