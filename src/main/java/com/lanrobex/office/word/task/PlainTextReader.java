package com.lanrobex.office.word.task;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import com.lanrobex.office.word.documentModel.DocumentWriter2;
import com.lanrobex.office.word.documentModel.properties.CharacterPropertyIds;
import com.lanrobex.office.word.documentModel.properties.DefaultProperties;
import com.lanrobex.office.word.documentModel.properties.SectionPropertyIds;

/**
 * Reads a plain text file (FileType.PLAIN_TEXT) into the model, one paragraph per line, in the
 * encoding chosen in the charset settings (CharsetDialog); a byte order mark takes precedence.
 */
public class PlainTextReader extends AbstractDocumentWorker {
	private static final long serialVersionUID = 1L;

	/** The format id that PlainTextWriter.getStatus() matches. */
	static final int FORMAT = 3;

	protected String encoding;

	public PlainTextReader(String encoding) {
		this.encoding = encoding;
	}

	@Override
	protected boolean doPrepare() {
		return false;
	}

	@Override
	public int getProgress() {
		return FORMAT;
	}

	@Override
	protected void doConvert() throws IOException {
		// The byte order mark, if any, overrides the encoding given here. An unknown encoding name
		// throws an IOException.
		String text = readText(file, encoding);
		DocumentWriter2 story = model.getTextLayout();
		int start = 0;
		// This is a do-while loop, so an empty file still gets one empty paragraph. A final line
		// break adds no empty paragraph after it: "a\n" gives only "a".
		do {
			int end = start;
			while (end < text.length() && text.charAt(end) != '\n' && text.charAt(end) != '\r')
				end++;
			story.appendText(text.substring(start, end) + '\n');
			story.setRunProperties(new CharacterPropertyIds());
			story.endRun();
			story.setParagraphProperties(new DefaultProperties());
			story.endParagraph();
			// "\r\n" counts as one break, so "a\r\nb" gives two paragraphs, not three with an
			// empty one between them.
			start = end + (text.startsWith("\r\n", end) ? 2 : 1);
			// Progress is in thousandths, e.g. 250 of 1000 chars gives 250. The long math keeps
			// 1000 * start from overflowing. min caps the value after the last break, and max
			// avoids dividing by zero on empty text.
			reportProgress((int) (1000L * Math.min(start, text.length()) / Math.max(1, text.length())));
		} while (start < text.length());
		story.setSectionProperties(new SectionPropertyIds());
		story.endSection();
		story.endStory();
		model.endDocument();
	}

	/**
	 * The text of the file: UTF-8 or UTF-16 when it starts with their byte order mark, else the
	 * given encoding (UTF-8 when none is given).
	 */
	static String readText(File file, String encoding) throws IOException {
		byte[] data = new byte[(int) file.length()];
		InputStream in = new FileInputStream(file);
		try {
			int read = 0;
			while (read < data.length) {
				int count = in.read(data, read, data.length - read);
				if (count < 0)
					break;
				read += count;
			}
		} finally {
			in.close();
		}
		int skip = 0;
		// Bytes are masked with 0xFF because Java bytes are signed. A mark's bytes are skipped, so
		// no U+FEFF starts the text.
		if (data.length >= 2 && (data[0] & 0xFF) == 0xFE && (data[1] & 0xFF) == 0xFF) {
			encoding = "UTF-16BE";
			skip = 2;
		} else if (data.length >= 2 && (data[0] & 0xFF) == 0xFF && (data[1] & 0xFF) == 0xFE) {
			encoding = "UTF-16LE";
			skip = 2;
		} else if (data.length >= 3 && (data[0] & 0xFF) == 0xEF && (data[1] & 0xFF) == 0xBB && (data[2] & 0xFF) == 0xBF) {
			encoding = "UTF-8";
			skip = 3;
		} else if (encoding == null) {
			encoding = "UTF-8";
		}
		return new String(data, skip, data.length - skip, encoding);
	}
}
