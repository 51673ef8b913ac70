package com.lanrobex.office.word.numbering;

import com.lanrobex.office.word.documentModel.Document2;
import com.lanrobex.office.word.documentModel.properties.ParagraphResolver;
import com.lanrobex.office.word.documentModel.properties.ParagraphState;
import com.lanrobex.office.word.documentModel.properties.StringValue;
import com.lanrobex.office.word.documentModel.properties.StyleBase;
import com.lanrobex.office.word.layout.ListItemInfo;
import com.lanrobex.office.word.layout.measure.TextMeasurer;

/**
 * Turns a list item's counters into its label text ("1.2.", "iv)", a bullet) from the level
 * text of its numbering, and measures the room the label takes before the paragraph text.
 */
public class NumberingResolver {

	/** The list a list item belongs to: property 800 of its numbering style, else its numbering id. */
	public static int resolve(Document2 document, ListItemInfo info) {
		StyleBase style = document.getStyle(info.level);
		if (style != null) {
			int list = style.getInt(800, -1);
			if (list != -1) {
				return list;
			}
		}
		return info.level;
	}

	/** The label of the list item, or null when its level has no text. */
	public static String getLabel(Document2 document, ListItemInfo info, ParagraphState paragraph) {
		ParagraphResolver numbering = paragraph.getListLabelStyle();
		if (numbering == null || info.counters == null) {
			return null;
		}
		StringValue text = numbering.getText();
		if (text == null || text.getValue() == null) {
			return null;
		}
		String levelText = text.getValue();
		StringBuilder label = new StringBuilder();
		for (int i = 0; i < levelText.length(); i++) {
			char c = levelText.charAt(i);
			int level = -1;
			// .docx writes "%1".."%9"; .doc writes the level number itself as a character 0..8.
			if (c == '%' && i + 1 < levelText.length() && Character.isDigit(levelText.charAt(i + 1))) {
				level = levelText.charAt(++i) - '1';
			} else if (c < 9) {
				level = c;
			}
			if (level < 0) {
				label.append(c);
			} else if (level < info.counters.length) {
				label.append(formatNumber(info.counters[level], numbering.getLevelNumberFormat(level)));
			}
		}
		return label.toString();
	}

	/** The label as the word count and the exporters see it. */
	public static String resolveNumber(Document2 document, ListItemInfo info, ParagraphState paragraph) {
		return getLabel(document, info, paragraph);
	}

	/** The label's width with the gap its suffix (property 906) adds: 0 tab, 1 space, 2 nothing. */
	public static float getLabelWidth(Document2 document, ListItemInfo info, TextMeasurer measurer,
			ParagraphState paragraph) {
		String label = getLabel(document, info, paragraph);
		if (label == null) {
			return 0.0F;
		}
		float width = measurer.getTextPaint().getTextWidth(label);
		switch (paragraph.getListLabelStyle().getTrailingChar()) {
		case 0:
			return width + paragraph.getFirstTabWidth(width, measurer);
		case 1:
			return width + measurer.getTextPaint().getTextWidth(" ");
		default:
			return width;
		}
	}

	/** The room the label takes on the first line while the line is broken. */
	public static float measureLabel(Document2 document, ListItemInfo info, TextMeasurer measurer,
			ParagraphState paragraph) {
		return getLabelWidth(document, info, measurer, paragraph);
	}

	static String formatNumber(int value, int format) {
		switch (format) {
		case 1:
			return toRoman(value);
		case 2:
			return toRoman(value).toLowerCase();
		case 3:
			return toLetters(value);
		case 4:
			return toLetters(value).toLowerCase();
		case 5:
			return value + ordinalSuffix(value);
		case 8:
			return Integer.toHexString(value).toUpperCase();
		case 22:
			return value < 10 ? "0" + value : String.valueOf(value);
		case 23:
		case 60:
			return "";
		default:
			return String.valueOf(value);
		}
	}

	private static String ordinalSuffix(int value) {
		int tens = value % 100;
		if (tens >= 11 && tens <= 13) {
			return "th";
		}
		switch (value % 10) {
		case 1:
			return "st";
		case 2:
			return "nd";
		case 3:
			return "rd";
		default:
			return "th";
		}
	}

	private static String toLetters(int value) {
		if (value <= 0) {
			return String.valueOf(value);
		}
		// A, B, ... Z, AA, BB, ...: the letter repeats once more for every round of 26.
		char letter = (char) ('A' + (value - 1) % 26);
		StringBuilder s = new StringBuilder();
		for (int i = 0; i <= (value - 1) / 26; i++) {
			s.append(letter);
		}
		return s.toString();
	}

	private static String toRoman(int value) {
		if (value <= 0 || value >= 4000) {
			return String.valueOf(value);
		}
		int[] values = {1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1};
		String[] symbols = {"M", "CM", "D", "CD", "C", "XC", "L", "XL", "X", "IX", "V", "IV", "I"};
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < values.length; i++) {
			while (value >= values[i]) {
				value -= values[i];
				s.append(symbols[i]);
			}
		}
		return s.toString();
	}
}
