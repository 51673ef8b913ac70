package com.lanrobex.office.word.docx.reader.parts;

import com.lanrobex.office.parser.ElementHandler2;
import com.lanrobex.office.parser.HandlerMapping;
import com.lanrobex.office.parser.Namespace;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.parser.ProgressListener;
import com.lanrobex.office.word.ooxml.export.WordReaderContext;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Parses one XML part of a .docx package with the part's root handler. The namespaces the
 * handlers look up by id get their fixed ids here.
 */
public abstract class PartReader extends OfficeXmlParser {
	protected static final HandlerMapping[] MAPPINGS = {
		new HandlerMapping("http://schemas.openxmlformats.org/wordprocessingml/2006/main", -1),
		new HandlerMapping("http://schemas.openxmlformats.org/officeDocument/2006/relationships", -200),
		new HandlerMapping("http://schemas.openxmlformats.org/package/2006/metadata/core-properties", -300),
		new HandlerMapping("http://purl.org/dc/elements/1.1/", -4),
		new HandlerMapping("urn:schemas-microsoft-com:vml", -5),
		new HandlerMapping("http://schemas.openxmlformats.org/drawingml/2006/main", -1000),
		new HandlerMapping("http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing", -1001),
		new HandlerMapping(null, 0)
	};

	protected ZipFile zip;
	protected PartPaths paths;
	protected WordReaderContext context;

	public PartReader(ZipFile zip, PartPaths paths) {
		this(zip, paths, null);
	}

	public PartReader(ZipFile zip, PartPaths paths, WordReaderContext context) {
		this.zip = zip;
		this.paths = paths;
		this.context = context;
		setMappings(MAPPINGS);
	}

	/** The namespace the part's elements are in. */
	public abstract Namespace getNamespace();

	public abstract ElementHandler2 getRootHandler();

	/** The part's content, or null when the package has no such part. */
	public abstract InputStream openStream() throws ParseException2, IOException;

	public Namespace namespaceFor(int id) {
		return findAttributeById(id);
	}

	public InputStream openPart(String path) throws ParseException2, IOException {
		ZipEntry entry = zip.getEntry(path);
		if (entry == null) {
			throw new ParseException2();
		}
		return zip.getInputStream(entry);
	}

	@Override
	public Namespace getCurrentNamespace() {
		return getNamespace();
	}

	@Override
	public ElementHandler2 createRootHandler() {
		return getRootHandler();
	}

	/** Parses the part; a part the package lacks is skipped. */
	public void parse(ProgressListener progress) throws IOException, ParserConfigurationException, SAXException {
		InputStream in = openStream();
		if (in != null) {
			try {
				parse(in, progress);
			} finally {
				in.close();
			}
		}
	}
}
