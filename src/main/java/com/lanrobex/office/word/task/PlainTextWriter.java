package com.lanrobex.office.word.task;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

import com.lanrobex.office.word.documentModel.DocumentWriter;
import com.lanrobex.office.word.documentModel.TextContainer;

/**
 * Saves the main text as a plain text file in the chosen encoding, one line per paragraph; the
 * model's special characters (fields, pictures, marks) are left out.
 */
public class PlainTextWriter extends ProgressTask {
	protected String encoding;

	public PlainTextWriter(String encoding) {
		this.encoding = encoding == null ? "UTF-8" : encoding;
	}

	@Override
	public int getStatus() {
		return PlainTextReader.FORMAT;
	}

	@Override
	public boolean writeTo(DocumentWorker host) {
		return host.getProgress() == getStatus();
	}

	@Override
	public void load(File input) {
	}

	@Override
	protected void doWork() throws IOException {
		TextContainer story = model.getTextboxStory();
		Writer out = new OutputStreamWriter(new FileOutputStream(file), encoding);
		try {
			int count = story.getSectionCount();
			for (int i = 0; i < count; i++) {
				DocumentWriter section = story.getSection(i);
				CharSequence text = section.getText(0, section.getLength());
				for (int c = 0; c < text.length(); c++) {
					char ch = text.charAt(c);
					if (ch == '\n' || ch == '\r' || ch == '\u000b')
						out.write('\n');
					else if (ch == '\t' || ch >= ' ' && (ch < '\ue000' || ch > '\uf8ff'))
						out.write(ch);
				}
				updateProgress(i + 1, count);
			}
		} finally {
			out.close();
		}
	}
}
