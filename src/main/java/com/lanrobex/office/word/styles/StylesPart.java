/*
 * Reads the styles part of the package. openStream opens the entry whose path PartPaths reports
 * for styles. The parser drives a StylesHandler, built from the shared reader context, as the root
 * handler.
 */
package com.lanrobex.office.word.styles;

import com.lanrobex.office.parser.ElementHandler2;
import com.lanrobex.office.parser.Namespace;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.word.ooxml.export.WordReaderContext;
import com.lanrobex.office.word.docx.reader.parts.PartReader;
import com.lanrobex.office.word.docx.reader.parts.PartPaths;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipFile;

public class StylesPart extends PartReader {
	protected StylesHandler stylesHandler;

	public StylesPart(ZipFile zipFile, PartPaths paths,
			WordReaderContext context) {
		super(zipFile, paths);
		stylesHandler = new StylesHandler(context);
	}

	@Override
	public Namespace getNamespace() {
		return namespaceFor(-1);
	}

	@Override
	public ElementHandler2 getRootHandler() {
		return stylesHandler;
	}

	@Override
	public InputStream openStream() throws ParseException2, IOException {
		String stylesPath = paths.getStylesPath();
		// A package without a styles path fails with ParseException2 before any entry is opened.
		if (stylesPath == null) {
			throw new ParseException2();
		}
		return openPart(stylesPath);
	}
}
