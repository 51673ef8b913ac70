package com.lanrobex.office.word.docprops.parser;

import com.lanrobex.office.parser.ElementHandler2;
import com.lanrobex.office.parser.Namespace;
import com.lanrobex.office.parser.PartReadException;
import com.lanrobex.office.word.ooxml.export.WordReaderContext;
import com.lanrobex.office.word.ooxml.export.parts.PartReader;
import com.lanrobex.office.word.ooxml.export.relations.DocumentRelations;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipFile;

/**
 * Reads the core properties part and feeds it to a CoreProperties root handler built at
 * construction.
 */
public class CorePropertiesPartReader extends PartReader {

	protected CoreProperties coreProperties;

	public CorePropertiesPartReader(ZipFile in_, DocumentRelations partReader_, WordReaderContext operatorStack_) {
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
	public InputStream openStream() throws PartReadException, IOException {
		// Unlike the comments reader, this passes the part name to openPart without a null check.
		return openPart(relations.getCorePropertiesPartName());
	}

}
