/*
 * Reader for the core-properties part. It pairs the namespace for key -300 with a CoreProperties
 * root handler built from the given context. The stream is opened from the package's
 * core-properties path.
 */
package com.lanrobex.office.word.docprops.parser;

import com.lanrobex.office.parser.ElementHandler2;
import com.lanrobex.office.parser.Namespace;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.word.ooxml.export.WordReaderContext;
import com.lanrobex.office.word.docx.reader.parts.PartReader;
import com.lanrobex.office.word.docx.reader.parts.PartPaths;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipFile;

public class CorePropertiesPartReader extends PartReader {

	protected CoreProperties coreProperties;

	public CorePropertiesPartReader(ZipFile in_, PartPaths partReader_, WordReaderContext operatorStack_) {
		// Unlike CommentsPartReader, the context goes only to CoreProperties, not to the base
		// PartReader constructor.
		super(in_, partReader_);
		coreProperties = new CoreProperties(operatorStack_);
	}

	@Override
	public Namespace getNamespace() {
		return namespaceFor(-300);
	}

	@Override
	public ElementHandler2 getRootHandler() {
		return coreProperties;
	}

	@Override
	public InputStream openStream() throws ParseException2, IOException {
		// The path goes to openPart without a null check, so a missing path is handled however
		// openPart handles it.
		return openPart(paths.getCorePropertiesPath());
	}

}
