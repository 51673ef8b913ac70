/*
 * Reads the theme part of the package. openStream opens the entry that PartPaths reports as the
 * theme path. A ColorMappingHandler built from the shared reader context serves as the root
 * handler, so the part's root is handled by a handler named settings.
 */
package com.lanrobex.office.word.theme;

import com.lanrobex.office.parser.ElementHandler2;
import com.lanrobex.office.parser.Namespace;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.word.ooxml.export.WordReaderContext;
import com.lanrobex.office.word.docx.reader.parts.PartReader;
import com.lanrobex.office.word.docx.reader.parts.PartPaths;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipFile;

public class ThemePart extends PartReader {
	protected ColorMappingHandler settingsHandler;

	public ThemePart(ZipFile zipFile, PartPaths paths,
			WordReaderContext context) {
		super(zipFile, paths);
		settingsHandler = new ColorMappingHandler(context);
	}

	@Override
	public Namespace getNamespace() {
		return namespaceFor(-1);
	}

	@Override
	public ElementHandler2 getRootHandler() {
		return settingsHandler;
	}

	@Override
	public InputStream openStream() throws ParseException2, IOException {
		String themePath = paths.getThemePath();
		// Without a theme path the read fails with ParseException2 before any entry is opened.
		if (themePath == null) {
			throw new ParseException2();
		}
		return openPart(themePath);
	}
}
