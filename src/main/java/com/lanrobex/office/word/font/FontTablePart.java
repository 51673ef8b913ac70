/*
 * Reads the font table part of a zip package. openStream resolves the part path and opens it, and
 * parsing starts at a FontsHandler that passes each font to the supplied document.
 */
package com.lanrobex.office.word.font;

import com.lanrobex.office.parser.ElementHandler2;
import com.lanrobex.office.parser.Namespace;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.parser.ParserListener;
import com.lanrobex.office.word.docx.reader.parts.PartPaths;
import com.lanrobex.office.word.docx.reader.parts.PartReader;
import com.lanrobex.office.word.documentModel.DocumentOperations;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipFile;

public class FontTablePart extends PartReader {
	protected FontsHandler fontsHandler;


	public FontTablePart(ZipFile file, PartPaths reference, DocumentOperations document, ParserListener context) {
		super(file, reference);
		this.fontsHandler = new FontsHandler(document, context);
	}

	@Override
	public Namespace getNamespace() {
		return namespaceFor(-1);
	}

	@Override
	public ElementHandler2 getRootHandler() {
		return this.fontsHandler;
	}

	@Override
	public InputStream openStream() throws ParseException2, IOException {
		String path = paths.getFontTablePath();
		// A package without a font table path makes openStream fail with ParseException2 before
		// any part is opened.
		if (path == null) {
			throw new ParseException2();
		}
		return openPart(path);
	}
}
