package org.apache.poi.hssf.usermodel;

import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Stand-in for the modified POI's HSSFCell.DateTimeParser: tells whether typed text is a date or a
 * time, and gives the Java format that reads it and the Excel number format that shows it.
 */
public class DateTimeParser {
	/** Java pattern, Excel format code. */
	private static final String[][] PATTERNS = {
			{ "M/d/yyyy H:mm", "m/d/yyyy h:mm" },
			{ "M/d/yyyy", "m/d/yyyy" },
			{ "M/d/yy", "m/d/yy" },
			{ "yyyy-M-d", "yyyy-m-d" },
			{ "yyyy/M/d", "yyyy/m/d" },
			{ "d-MMM-yy", "d-mmm-yy" },
			{ "d-MMM", "d-mmm" },
			{ "MMM-yy", "mmm-yy" },
			{ "h:mm:ss a", "h:mm:ss AM/PM" },
			{ "h:mm a", "h:mm AM/PM" },
			{ "H:mm:ss", "h:mm:ss" },
			{ "H:mm", "h:mm" } };

	private SimpleDateFormat formatter;
	private String pattern;

	public DateTimeParser(String text) {
		String t = text == null ? "" : text.trim();
		for (String[] p : PATTERNS) {
			SimpleDateFormat f = new SimpleDateFormat(p[0], Locale.US);
			f.setLenient(false);
			ParsePosition pos = new ParsePosition(0);
			if (t.length() > 0 && f.parse(t, pos) != null && pos.getIndex() == t.length()) {
				formatter = f;
				pattern = p[1];
				return;
			}
		}
	}

	public boolean isValid() {
		return formatter != null;
	}

	public DateFormat getFormatter() {
		return formatter;
	}

	public String getPattern() {
		return pattern;
	}
}
