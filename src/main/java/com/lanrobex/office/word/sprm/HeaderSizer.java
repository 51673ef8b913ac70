/*
 * Writes a fixed 6-byte prefix of three shorts (-1, 18, 0) and then 18 length-prefixed strings to
 * a little-endian sink, returning the total byte count. Most of the strings are empty. Four of
 * them are filled from string properties of the document's properties when those are present.
 */
package com.lanrobex.office.word.sprm;

import com.lanrobex.compound.LittleEndianOutput;
import com.lanrobex.office.word.documentModel.Document2;
import com.lanrobex.office.word.documentModel.properties.StringValue;
import com.lanrobex.office.word.documentModel.properties.StyleBase;

public class HeaderSizer {

	/**
	 * Writes and sizes in one pass, adding writeString's count for each slot. With every string
	 * empty the result is 6 + 18 × 2 = 42.
	 */
	public static int computeSize(LittleEndianOutput sink, Document2 d) {
		// fixed 6-byte header
		sink.writeShort((short) -1);
		sink.writeShort((short) 18);
		sink.writeShort((short) 0);

		int size = 6;
		size += writeString(sink, "");
		size += writeString(sink, "");

		// A null property set is treated as if every property were missing, so those slots still
		// write empty strings and the layout keeps its 18 slots.
		StyleBase defPs = d.getDocumentProperties();

		StringValue f0p600 = defPs == null ? null
				: (StringValue) defPs
						.getProperty(600);
		if (f0p600 == null) {
			size += writeString(sink, "");
		} else {
			size += writeString(sink, f0p600.getValue());
		}
		StringValue f0p601 = defPs == null ? null
				: (StringValue) defPs
						.getProperty(601);
		if (f0p601 == null) {
			size += writeString(sink, "");
		} else {
			size += writeString(sink, f0p601.getValue());
		}

		size += writeString(sink, "");

		size += writeString(sink, "");

		StringValue f0p602 = defPs == null ? null
				: (StringValue) defPs
						.getProperty(602);
		if (f0p602 == null) {
			size += writeString(sink, "");
		} else {
			size += writeString(sink, f0p602.getValue());
		}

		StringValue f0p603 = defPs == null ? null
				: (StringValue) defPs
						.getProperty(602);
		if (f0p603 == null) {
			size += writeString(sink, "");
		} else {
			size += writeString(sink, f0p603.getValue());
		}

		size += writeString(sink, "");

		size += writeString(sink, "");

		size += writeString(sink, "");

		size += writeString(sink, "");

		size += writeString(sink, "");

		size += writeString(sink, "");

		size += writeString(sink, "");

		size += writeString(sink, "");

		size += writeString(sink, "");

		size += writeString(sink, "");
		return size;
	}

	/**
	 * Emits a 16-bit character count and then each character. It returns two bytes per character
	 * plus two for the count, so "abc" gives 8. A null string throws AssertionError.
	 */
	private static int writeString(LittleEndianOutput sink, String s) {
		if (s == null) {
			throw new AssertionError();
		}
		sink.writeShort((short) s.length());

		for (int j = 0; j < s.length(); j++) {
			sink.writeChar(s.charAt(j));
		}
		return (s.length() + 1) * 2;
	}
}
