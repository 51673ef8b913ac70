package com.lanrobex.office.word.task;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

import com.lanrobex.office.word.documentModel.Document;

/**
 * Saves the main text as a plain text file in the chosen encoding, one line per paragraph; the
 * model's special characters (fields, pictures, marks) are left out.
 */
public class PlainTextWriter extends ProgressTask {
	protected String encoding;

	/** The empty name, the charset setting's default entry (CharsetDialog), means UTF-8 as null does. */
	public PlainTextWriter(String encoding) {
		this.encoding = encoding == null || encoding.length() == 0 ? "UTF-8" : encoding;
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
		Document document = model.getMainDocument();
		CharSequence text = document.getText(0, document.getLength());
		Writer out = new OutputStreamWriter(new FileOutputStream(file), encoding);
		try {
			for (int c = 0; c < text.length(); c++) {
				char ch = text.charAt(c);
				if (ch == '\n' || ch == '\r' || ch == '\u000b')
					out.write('\n');
				else if (ch == '\t' || ch >= ' ' && (ch < '\ue000' || ch > '\uf8ff'))
					out.write(ch);
				if (c % 4096 == 0)
					updateProgress(c, text.length());
			}
		} finally {
			out.close();
		}
	}
}
