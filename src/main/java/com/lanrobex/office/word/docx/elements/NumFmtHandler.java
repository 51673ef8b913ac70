/*
 * Translates the val attribute into an integer numbering format code and passes it to a
 * NumFmtSink. The codes come from a static name-to-Integer table shared by all instances, which is
 * built by a constructor call that finds it null. clearFormatCodes drops the table so the next
 * constructor rebuilds it. Names not in the table fall back to 60, the code mapped to none.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.parser.NamedElementHandler;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.word.documentModel.properties.IntProperty;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.xml.sax.Attributes;

public class NumFmtHandler extends NamedElementHandler {

	/**
	 * Static map from format name to boxed Integer code, shared by every instance and filled
	 * lazily in the constructor.
	 */
	private static HashMap formatCodes;
	protected WeakReference ownerRef;

	/**
	 * Releases the shared table. The next constructor call finds it null and builds it again.
	 */
	public static final void clearFormatCodes() {
		formatCodes = null;
	}

	@Override
	public void onStart(String ns, Attributes patts, OfficeXmlParser par)
			throws ParseException2 {
		super.onStart(ns, patts, par);
		// With a null sink nothing is reported, and a missing val also leaves the sink untouched.
		if (ownerRef != null) {
			String s = getAttribute(patts, "val", par);
			if (s != null) {
				Integer i = (Integer) formatCodes.get(s);
				if (i == null) {
					// Unknown format: fall back to "none"
					((NumFmtSink) ownerRef.get()).setNumFormat(IntProperty.of(60));
					return;
				}
				((NumFmtSink) ownerRef.get()).setNumFormat(IntProperty.of(i));
			}
		}
	}

	/**
	 * ns is passed to the base constructor as the element name this handler matches.
	 */
	public NumFmtHandler(String ns, NumFmtSink sink) {
		super(ns);
		if (sink != null) {
			ownerRef = new WeakReference(sink);
		}

		// The codes are not contiguous: 40 has no name, and the largest code is 60. Each instance
		// checks for null here, so the table is filled only once until it is cleared.
		if (formatCodes == null) {
			formatCodes = new HashMap();
			formatCodes.put("decimal", 0);
			formatCodes.put("upperRoman", 1);
			formatCodes.put("lowerRoman", 2);
			formatCodes.put("upperLetter", 3);
			formatCodes.put("lowerLetter", 4);
			formatCodes.put("ordinal", 5);
			formatCodes.put("cardinalText", 6);
			formatCodes.put("ordinalText", 7);
			formatCodes.put("hex", 8);
			formatCodes.put("chicago", 9);
			formatCodes.put("ideographDigital", 10);
			formatCodes.put("japaneseCounting", 11);
			formatCodes.put("aiueo", 12);
			formatCodes.put("iroha", 13);
			formatCodes.put("decimalFullWidth", 14);
			formatCodes.put("decimalHalfWidth", 15);
			formatCodes.put("japaneseLegal", 16);
			formatCodes.put("japaneseDigitalTenThousand", 17);
			formatCodes.put("decimalEnclosedCircle", 18);
			formatCodes.put("decimalFullWidth2", 19);
			formatCodes.put("aiueoFullWidth", 20);
			formatCodes.put("irohaFullWidth", 21);
			formatCodes.put("decimalZero", 22);
			formatCodes.put("bullet", 23);
			formatCodes.put("ganada", 24);
			formatCodes.put("chosung", 25);
			formatCodes.put("decimalEnclosedFullstop", 26);
			formatCodes.put("decimalEnclosedParen", 27);
			formatCodes.put("decimalEnclosedCircleChinese", 28);
			formatCodes.put("ideographEnclosedCircle", 29);
			formatCodes.put("ideographTraditional", 30);
			formatCodes.put("ideographZodiac", 31);
			formatCodes.put("ideographZodiacTraditional", 32);
			formatCodes.put("taiwaneseCounting", 33);
			formatCodes.put("ideographLegalTraditional", 34);
			formatCodes.put("taiwaneseCountingThousand", 35);
			formatCodes.put("taiwaneseDigital", 36);
			formatCodes.put("chineseCounting", 37);
			formatCodes.put("chineseLegalSimplified", 38);
			formatCodes.put("chineseCountingThousand", 39);
			formatCodes.put("koreanDigital", 41);
			formatCodes.put("koreanCounting", 42);
			formatCodes.put("koreanLegal", 43);
			formatCodes.put("koreanDigital2", 44);
			formatCodes.put("vietnameseCounting", 56);
			formatCodes.put("russianLower", 58);
			formatCodes.put("russianUpper", 59);
			formatCodes.put("none", 60);
			formatCodes.put("numberInDash", 57);

			// These entries fill 45 through 55 in an order that differs from their numbering:
			// hebrew2 is 47 and arabicAlpha is 46. Keys must stay unique, because a repeated put
			// replaces the earlier code.
			formatCodes.put("hebrew1", 45);
			formatCodes.put("hebrew2", 47);
			formatCodes.put("arabicAlpha", 46);
			formatCodes.put("arabicAbjad", 48);
			formatCodes.put("hindiVowels", 49);
			formatCodes.put("hindiConsonants", 50);
			formatCodes.put("hindiNumbers", 51);
			formatCodes.put("hindiCounting", 52);
			formatCodes.put("thaiLetters", 53);
			formatCodes.put("thaiNumbers", 54);
			formatCodes.put("thaiCounting", 55);
		}
	}

}
