/*
 * Exports the in-memory Word model as a DOCX zip package, either building a new package or
 * rewriting an existing source package and copying over every source entry it did not rewrite.
 * doWork runs a fixed sequence: content types, list and style indexes, then fonts, styles,
 * numbering, comments, notes, body, headers and footers, media, settings, [Content_Types].xml and,
 * for a source package, the copy of untouched entries. The part writers are handed this object as
 * their WordWriterContext. Its callbacks resolve image targets, register header and footer parts,
 * map style and list numbers, and hand out ids and namespaces. They also fill shared state
 * (contentTypes, imageEntries, headerParts, footerParts) that the later steps consume. Each
 * written entry name goes into writtenParts, which is why the copy step must come last, and
 * [Content_Types].xml is written only after every part and image has registered its type.
 */
package com.lanrobex.office.word.ooxml.export;

import android.util.SparseArray;

import com.lanrobex.OliveOfficeApp;
import com.lanrobex.common.DualOutputStream;
import com.lanrobex.office.parser.ContentTypes;
import com.lanrobex.office.parser.ParseFailureException;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.parser.XmlConstants;
import com.lanrobex.office.parser.crypto.CipherFactory;
import com.lanrobex.office.xml.writer.RelationshipsElement;
import com.lanrobex.office.xml.writer.XmlNamespace;
import com.lanrobex.office.xml.writer.XmlWriter;
import com.lanrobex.office.word.ImageLoader;
import com.lanrobex.office.word.ImageSize;
import com.lanrobex.office.word.task.DocumentWorker;
import com.lanrobex.office.word.task.ProgressTask;
import com.lanrobex.office.word.ooxml.export.packaging.PackageContext;
import com.lanrobex.office.word.ooxml.export.packaging.PartRelationships;
import com.lanrobex.office.word.docx.styleexport.BodyWriter;
import com.lanrobex.office.word.docx.styleexport.CommentsWriter;
import com.lanrobex.office.word.docx.styleexport.CorePropertiesWriter;
import com.lanrobex.office.word.docx.styleexport.EndnotesWriter;
import com.lanrobex.office.word.docx.styleexport.FontTableWriter;
import com.lanrobex.office.word.docx.styleexport.FootnotesWriter;
import com.lanrobex.office.word.docx.styleexport.NumberingPartWriter;
import com.lanrobex.office.word.docx.styleexport.RelationshipsWriter;
import com.lanrobex.office.word.docx.styleexport.PropertiesWriter;
import com.lanrobex.office.word.docx.styleexport.SectionWriter;
import com.lanrobex.office.word.docx.styleexport.StylesWriter;
import com.lanrobex.office.word.documentModel.Document2;
import com.lanrobex.office.word.documentModel.DocumentWriter;
import com.lanrobex.office.word.documentModel.PictureData;
import com.lanrobex.office.word.documentModel.TextContainer;
import com.lanrobex.office.word.documentModel.implementation.WrappedPictureData;
import com.lanrobex.office.word.documentModel.properties.CellList;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.documentModel.properties.TabStop;
import com.lanrobex.office.word.documentModel.properties.UnknownPropertyValue;
import com.lanrobex.office.word.documentModel.styles.Styles;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.security.DigestException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map.Entry;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class DocxExporter extends ProgressTask implements WordWriterContext {
	/**
	 * Kinds of part being written; currentPartType holds one of them so resolvePartPath knows
	 * whether a media target is resolved from the package root or relative to the current part.
	 */
	private static final int DOCUMENT_PART = 1;
	private static final int COMMENTS_PART = 2;
	private static final int FOOTNOTES_PART = 3;
	private static final int ENDNOTES_PART = 4;
	private static final int HEADER_PART = 5;
	private static final int FOOTER_PART = 6;
	private static final int NO_PART = 0;
	
	/**
	 * Passed to PackageContext.getTempFile to name the temporary file that doWork opens as a
	 * second output when a password is set; load opens that same file instead of the encrypted
	 * one.
	 */
	public static final String ENCRYPTION_KEY = "re653654";

	/**
	 * Phases of the write: setRange forwards progress only in WRITE_PHASE_MEDIA, which doWork
	 * enters before custom XML and images and leaves for WRITE_PHASE_COPY before the source
	 * entries are copied.
	 */
	protected static final int WRITE_PHASE_MEDIA = 1;
	protected static final int WRITE_PHASE_PARTS = 0;
	protected static final int WRITE_PHASE_COPY = 2;
	
	private ContentTypes contentTypes;
	/**
	 * Set by each part writer before it writes, so callbacks such as resolveTarget work against
	 * the part currently open.
	 */
	protected int currentPartType = NO_PART;
	private String currentPartName;

	private StreamSource sourceDocument;
	protected ImageLoader wordContext;

	protected PackageContext partNamer;

	/**
	 * Maps each style index in the model to the unique name built by buildStyleNames.
	 */
	protected SparseArray styleNames;

	private ZipOutputStream zipOut;

	protected int writePhase = 0;

	/**
	 * Three 1-based slots each, filled by setStyleFlags and setCounter and emitted by writeTo; -1
	 * marks a slot with nothing to write.
	 */
	protected int[] headerIds = new int[3];
	protected int[] footerIds = new int[3];
	
	/**
	 * Number for the next header part name, reset to 1 by doWork, so addHeader produces
	 * header1.xml, header2.xml and so on.
	 */
	protected int headerCount;

	protected int footerCount;

	/**
	 * PartReference entries queued by addHeader and addFooter, written in insertion order by
	 * writeHeadersFooters.
	 */
	protected LinkedList headerParts;

	protected LinkedList footerParts;

	/**
	 * Zip entry names this export has produced or claimed; copyUnchangedEntries skips them so no
	 * name is written twice.
	 */
	protected HashSet writtenParts;

	/**
	 * Filled by indexParagraphs: lists without property 800 get 0-based positions in
	 * nonTableNumbers, lists with it get 1-based positions in tableNumbers.
	 */
	protected SparseArray nonTableNumbers;
	protected SparseArray tableNumbers;

	/**
	 * PictureData mapped to its ImageEntry; filled by resolveTarget and read by writeImages and
	 * load.
	 */
	protected HashMap imageEntries;

	/**
	 * True when the converter is a StreamSource; then part names, namespaces, ids and starting
	 * content types come from the source package.
	 */
	private boolean usingSource;

	protected int idCounter;

	/**
	 * Returns a media path relative to the base path; the argument is the file extension. With
	 * mediaCount 2 and extension png it returns media/image3.png, but with a source package any
	 * number whose full path already exists in the source zip is skipped, so new media never takes
	 * the name of a source entry.
	 */
	private String nextMediaPath(String mime) {
		String basePath = partNamer.getBasePath() + "media/image";
		if (usingSource) {
			// skip names that already exist in the source package
			ZipFile config = sourceDocument.getZipFile();
			do {
				mediaCount++;
			} while (config.getEntry(basePath + mediaCount + "." + mime) != null);
		} else {
			mediaCount++;
		}
		return "media/image" + mediaCount + "." + mime;
	}

	/**
	 * Turns a base-relative path into the relationship target for the current part: the main
	 * document resolves through getRootPath, comments, notes, headers and footers relative to
	 * currentPartName, and NO_PART yields null.
	 */
	private String resolvePartPath(String path) {
		String docPath = null;
		switch (currentPartType) {
		case DOCUMENT_PART:
			docPath = partNamer.getRootPath(path);
			break;
		case COMMENTS_PART:
		case FOOTNOTES_PART:
		case ENDNOTES_PART:
		case HEADER_PART:
		case FOOTER_PART:
			docPath = partNamer.getRelativePath(currentPartName, path);
			break;
		}
		return docPath;
	}

	/**
	 * Claims the name so the source copy is skipped, then serializes every default and override
	 * collected so far; doWork calls it after all parts and images.
	 */
	private void writeContentTypes() throws IOException {
		writtenParts.add("[Content_Types].xml");
		XmlWriter outs = new XmlWriter(zipOut, "[Content_Types].xml");
		contentTypes.writeTo(outs);
		outs.close();
	}

	/**
	 * Writes one part per queued PartReference and registers its content type override; the part
	 * body is written only when the container holds a part at that section index.
	 */
	private void writeXmlParts(byte[] relId, String partType, List parts,
			TextContainer container) throws ParseException2, IOException {
		Iterator iter = parts.iterator();
		while (iter.hasNext()) {
			PartReference ref = (PartReference) iter.next();
			String path = partNamer.getPartPath(ref.partName);
			currentPartName = path;
			writtenParts.add(path);
			contentTypes
					.addOverride(
							"/" + path,
							"application/vnd.openxmlformats-officedocument.wordprocessingml."
									+ partType + "+xml");
			DocumentWriter oldWriter = container.getPart(ref.sectionIndex);
			if (oldWriter != null) {
				// Character offset of the section within the container, the sum of all earlier
				// part lengths: parts of length 10 and 25 before index 2 give 35.
				int offset = 0;
				for (int i = 0; i < ref.sectionIndex; i++) {
					offset += container.getPart(i).getLength();
				}
				PropertiesWriter outs = new PropertiesWriter(zipOut, path, this);
				new SectionWriter(this, relId, oldWriter, offset)
						.writeTo(outs);
				outs.close();
				// Writes the part's own relationships entry if PackageContext holds one for this
				// path.
				writeExtraPart(path);
			}
		}

	}

	/**
	 * Copies the bytes of each picture registered by resolveTarget into its imagePath entry; the
	 * MIME check admits the same four types resolveTarget accepts, and a picture whose stream is
	 * null gets no entry.
	 */
	private void writeImages() throws IOException {
		Iterator iter = imageEntries.entrySet().iterator();
		while (iter.hasNext()) {
			Entry entry = (Entry) iter.next();
			ImageEntry value = (ImageEntry) entry.getValue();
			PictureData data = (PictureData) entry.getKey();
			String mime = data.getMimeType();
			if (mime != null) {
				if ((mime.compareTo("image/png") == 0)
						|| (mime.compareTo("image/jpeg") == 0)
						|| (mime.compareTo("image/x-wmf") == 0)
						|| (mime.compareTo("image/x-emf") == 0)) {
					InputStream in = data.getStream();
					if (in != null) {
						XmlWriter outs = new XmlWriter(zipOut, value.imagePath);
						try {
							byte[] temp = new byte[8192];
							while (in.available() > 0) {
								outs.writeRaw(temp, 0, in.read(temp));
							}
						} finally {
							in.close();
						}
						outs.close();
					}
				}
			}
		}
	}

	

	/**
	 * Used only for a new package: takes the theme name from PackageContext, falling back to its
	 * default, and fills the part from the bundled WordTheme.xml asset.
	 */
	private void writeTheme() throws ParseException2, IOException {
		String path = partNamer.getThemeName();
		if (path == null) {
			path = partNamer.getDefaultThemeName();
		}
		writtenParts.add(path);
		contentTypes.addOverride("/" + path,
				"application/vnd.openxmlformats-officedocument.theme+xml");
		XmlWriter outs = new XmlWriter(zipOut, path);
		InputStream in = OliveOfficeApp.getInstance().getAssets()
				.open("WordTheme.xml");
		if (in != null) {
			try {
				byte[] temp = new byte[8192];
				while (in.available() > 0) {
					outs.writeRaw(temp, 0, in.read(temp));
				}
			} finally {
				in.close();
			}
		}
		outs.close();
	}

	/**
	 * Cancellation check run by advanceTo after each progress step.
	 */
	@Override
	public void flush() throws ParseFailureException {
		if (isCancelled()) {
			throw new ParseFailureException();
		}

	}

	/**
	 * True when the worker's progress equals getStatus, which is 0 here.
	 */
	@Override
	public boolean writeTo(DocumentWorker worker) {
		return worker.getProgress() == getStatus();
	}

	/**
	 * Final step for a source package: copies every source entry whose name is not in
	 * writtenParts.
	 */
	protected void copyUnchangedEntries() throws IOException {
		ZipFile inZip = sourceDocument.getZipFile();
		Enumeration iter = inZip.entries();
		while (iter.hasMoreElements()) {
			ZipEntry entry = (ZipEntry) iter.nextElement();
			String name = entry.getName();
			if (!writtenParts.contains(name)) {
				copyZipEntry(entry, inZip, zipOut);
			}
		}
	}

	/**
	 * Copies one entry with its metadata; the compressed size is reset to -1 because recompressing
	 * can change it, and ZipOutputStream rejects an entry whose stated compressed size does not
	 * match.
	 */
	protected void copyZipEntry(ZipEntry entry, ZipFile inZip,
			ZipOutputStream zipOut2) throws IOException {
		ZipEntry newEntry = new ZipEntry(entry);
		newEntry.setCompressedSize(-1);
		byte[] buffer = new byte[8192];
		zipOut2.putNextEntry(newEntry);
		InputStream _in = inZip.getInputStream(entry);
		try {
			while (true) {
				int read = _in.read(buffer);
				if (read <= 0)
					break;
				zipOut2.write(buffer, 0, read);
			}
		} finally {
			_in.close();
		}
		zipOut2.closeEntry();
		_in.close();
	}

	public DocxExporter(ImageLoader context2) {
		wordContext = context2;
		styleNames = new SparseArray();
		headerParts = new LinkedList();
		footerParts = new LinkedList();
		writtenParts = new HashSet();
		imageEntries = new HashMap();
		// Slots start at -1 so writeTo emits nothing for them until setStyleFlags or setCounter
		// fills them.
		footerIds[0] = -1;
		footerIds[1] = -1;
		footerIds[2] = -1;
		headerIds[0] = -1;
		headerIds[1] = -1;
		headerIds[2] = -1;

	}

	@Override
	protected void doWork() throws IOException, DigestException,
			InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException, ShortBufferException,
			ParserConfigurationException, SAXException {

		OutputStream os;
		String password = model.getPassword();
		// The package is written beside the file and moved over it at the end: the source package,
		// read until the last entry is copied, may be that same file.
		File written = new File(file.getPath() + ".tmp");
		// Without a password the zip goes to the .tmp file; with one it goes to a DualOutputStream
		// built from the cipher stream for the target file and a stream on the temp file named by
		// ENCRYPTION_KEY.
		if (password == null)
			os = new FileOutputStream(written);
		else {
			os = new DualOutputStream(CipherFactory.createCipherStream(password, file, null), new FileOutputStream(PackageContext.getTempFile(ENCRYPTION_KEY)));
			begin();
		}
		zipOut = new ZipOutputStream(os);
		// Header and footer numbering restarts at 1 for every export.
		headerCount = 1;
		footerCount = 1;
		if ((converter != null) && (converter instanceof StreamSource)) {
			usingSource = true;
		} else {
			usingSource = false;
		}
		if (usingSource) {
			sourceDocument = (StreamSource) converter;
		}
		// initContentTypes reads usingSource, so it must follow the lines above; indexParagraphs
		// and buildStyleNames fill the tables behind getStyleCount, getIntValue and getStyleName
		// before any writer runs.
		initContentTypes();
		indexParagraphs();
		buildStyleNames();
		// Progress runs on a 0 to 1000 scale; the body gets the widest step, 280 to 880.
		advanceTo(50);
		// A new package needs its own root relationships, core properties and theme; with a source
		// package these entries are not claimed and reach the output through copyUnchangedEntries.
		if (usingSource) {
			partNamer = sourceDocument.getPackageContext();
		} else {
			partNamer = new PackageContext();
			writeRelationships();
			writeCoreProperties();
			writeTheme();
		}
		writeFontTable();
		advanceTo(150);
		writeStyles();
		advanceTo(200);
		writeNumbering();
		advanceTo(240);
		writeComments();
		advanceTo(260);
		writeFootnotes();
		advanceTo(280);
		writeEndnotes();
		advanceTo(880);
		writeDocument();
		advanceTo(900);
		// Writes only the header and footer parts queued through addHeader and addFooter by this
		// point.
		writeHeadersFooters();
		advanceTo(999);
		// From here setRange forwards progress while custom XML and images are written.
		writePhase = 1;
		writeCustomXml();
		writeImages();
		if (usingSource) {
			// writeSettings claims the settings path before the copy, and phase 2 stops setRange
			// from reporting during it.
			writeSettings();
			writePhase = 2;
			writeContentTypes();
			copyUnchangedEntries();
		} else {
			writeSettingsPlain();
			writeContentTypes();
		}
		reportProgress(1000);
		zipOut.finish();
		zipOut.close();
		zipOut = null;
		// With a password nothing was written to the .tmp file, so only the unencrypted path
		// renames it over the target.
		if (password == null && !written.renameTo(file))
			throw new IOException("Cannot replace " + file);
	}

	/**
	 * Reads the whole file into an array sized from file.length() cast to int, so the file must be
	 * under 2^31 bytes; a stream that ends early raises IOException.
	 */
	public byte[] readFileBytes(File file) throws IOException {
		InputStream file2 = new FileInputStream(file);
		byte[] toReturn = new byte[(int) file.length()];
		int offset = 0;
		int len;
		while (offset < toReturn.length) {
			len = file2.read(toReturn, offset, toReturn.length - offset);
			if (len < 0)
				break;
			offset += len;
		}
		if (offset < toReturn.length)
			throw new IOException("Could not completely read file "
					+ file.getName());
		file2.close();

		return toReturn;
	}

	/**
	 * Copies an element's raw XML unchanged from the source file, using getSize as the start
	 * offset and getFlags as the length; with no source document or source file nothing is
	 * written.
	 */
	@Override
	public void writeBody(XmlWriter outs, UnknownPropertyValue elem) {
		if (sourceDocument != null) {
			RandomAccessFile partBody = sourceDocument.sourceFile;
			if (partBody != null) {
				int start = elem.getSize();
				outs.copyRawXml(partBody, start, start + elem.getFlags());
			}
		}
	}

	/**
	 * Next element id: taken from the source document when one is used, otherwise a local counter
	 * that yields 1 on the first call.
	 */
	@Override
	public int getVersion() {
		if (usingSource) {
			idCounter = sourceDocument.getNextId();
		} else {
			idCounter++;
		}
		return idCounter;
	}

	@Override
	public XmlNamespace getRelationships() {
		if (!usingSource) {
			return new XmlNamespace("w",
					"http://schemas.openxmlformats.org/wordprocessingml/2006/main");
		} else {
			return sourceDocument.getMainNamespace();
		}
	}

	/**
	 * For a new package returns a fresh list of nine namespace declarations ending with w; with a
	 * source package, the source's own list.
	 */
	@Override
	public LinkedList getEntries() {
		LinkedList namespaces;
		if (!usingSource) {
			namespaces = new LinkedList();
			namespaces
					.add(new XmlNamespace("ve",
							"http://schemas.openxmlformats.org/markup-compatibility/2006"));
			namespaces.add(new XmlNamespace("o",
					"urn:schemas-microsoft-com:office:office"));
			namespaces
					.add(new XmlNamespace("r",
							"http://schemas.openxmlformats.org/officeDocument/2006/relationships"));
			namespaces
					.add(new XmlNamespace("m",
							"http://schemas.openxmlformats.org/officeDocument/2006/math"));
			namespaces.add(new XmlNamespace("v",
					"urn:schemas-microsoft-com:vml"));
			namespaces
					.add(new XmlNamespace("wp",
							"http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing"));
			namespaces.add(new XmlNamespace("w10",
					"urn:schemas-microsoft-com:office:word"));
			namespaces
					.add(new XmlNamespace("wne",
							"http://schemas.microsoft.com/office/word/2006/wordml"));
			namespaces.add(new XmlNamespace("w",
					"http://schemas.openxmlformats.org/wordprocessingml/2006/main"));

		} else {
			namespaces = sourceDocument.getNamespaces();
		}
		return namespaces;
	}

	/**
	 * The tag must be a list that indexParagraphs put in nonTableNumbers; otherwise get returns
	 * null and the unboxing throws NullPointerException.
	 */
	@Override
	public int getStyleCount(int tag) {
		assert (nonTableNumbers != null);
		return ((Integer) nonTableNumbers.get(tag)).intValue();
	}

	/**
	 * Font name for the id, encoded as UTF-8.
	 */
	@Override
	public byte[] getBytes(int id) throws UnsupportedEncodingException {
		String entry = model.getFontName(id);
		assert (entry != null);
		return entry.getBytes("UTF-8");
	}

	/**
	 * 1-based position among the lists that have property 800, as built by indexParagraphs.
	 */
	@Override
	public int getIntValue(int id) {
		assert (tableNumbers != null);
		return ((Integer) tableNumbers.get(id)).intValue();

	}

	@Override
	public String getStyleName(int num) {
		return (String) styleNames.get(num);
	}

	@Override
	public int getStatus() {
		return 0;
	}

	/**
	 * Registers the next footerN.xml relationship, queues it with the caller's tag as its section
	 * index for writeHeadersFooters and returns the relationship id; the second call in an export
	 * names footer2.xml.
	 */
	@Override
	public String addFooter(int tag) {
		String footerBase = "footer";
		String name = footerBase + footerCount + ".xml";
		String footerId = partNamer.addRelationship(name,
				"officeDocument/2006/relationships/footer");
		footerCount++;
		footerParts.add(new PartReference(tag, name));
		return footerId;
	}

	@Override
	public String addHeader(int tag) {
		String headerBase = "header";
		String name = headerBase + headerCount + ".xml";
		String headerId = partNamer.addRelationship(name,
				"officeDocument/2006/relationships/header");
		headerCount++;
		headerParts.add(new PartReference(tag, name));
		return headerId;
	}

	/**
	 * Last number used in a media name; nextMediaPath increments it before use, so the first image
	 * is image1 unless the source already holds that name.
	 */
	protected int mediaCount;

	@Override
	public ImageSize createSubdocument(PictureData key) throws IOException {
		return wordContext.getImageSize(key);
	}

	@Override
	public StreamSource getSettings() {
		return sourceDocument;
	}

	@Override
	public Document2 getProperties() {
		return model;
	}

	@Override
	public boolean isEmpty() {
		return usingSource;
	}

	/**
	 * With a source package the registry starts from the source's [Content_Types].xml, so its
	 * existing defaults and overrides are kept.
	 */
	protected void initContentTypes() throws IOException,
			ParserConfigurationException, SAXException {
		contentTypes = new ContentTypes();
		if (usingSource) {
			contentTypes.loadFrom(sourceDocument.getZipFile());
		}

	}

	/**
	 * Splits the lists on property 800: for lists 0 to 3 where only list 2 has it, nonTableNumbers
	 * becomes {0:0, 1:1, 3:2} and tableNumbers {2:1}.
	 */
	protected void indexParagraphs() {
		nonTableNumbers = new SparseArray();
		tableNumbers = new SparseArray();
		int count = model.getListCount();
		for (int i = 0; i < count; ++i) {
			IntProperty tablePos = (IntProperty) model.getListEntry(i)
					.getProperty(800);
			if (tablePos == null) {
				nonTableNumbers.append(i, new Integer(nonTableNumbers.size()));
			} else {
				tableNumbers.append(i,
						new Integer(tableNumbers.size() + 1));
			}
		}

	}

	/**
	 * Builds one unique name per style by dropping whitespace and characters above U+007F,
	 * appending the smallest free number on a clash: Heading 1 then Heading1 give Heading1 and
	 * Heading11, and a name made only of dropped characters becomes empty.
	 */
	protected void buildStyleNames() {
		Styles styles = model.getStyles();
		SortedSet names = new TreeSet();
		int max = styles.size();
		for (int i = 0; i < max; ++i) {
			String name = styles.getStyle(i).getName();
			String newName = "";
			for (int c = 0; c < name.length(); ++c) {
				char ch = name.charAt(c);
				if (Character.isWhitespace(ch))
					continue;
				if (ch > '\u007F')
					continue;
				newName += ch;
			}
			if (names.contains(newName)) {
				String oldName = newName;
				int count = 1;
				while (names.contains(newName + count)) {
					count++;
				}
				newName = oldName + count;
			}
			styleNames.append(i, newName);
			names.add(newName);
		}

	}

	@Override
	public void setRange(long position, long max) {
		if (writePhase == 1) {
			updateProgress(position, max);
		}

	}

	/**
	 * Runs the cancellation check after every step; a ParseException2 from it is printed rather
	 * than thrown.
	 */
	@Override
	protected void advanceTo(int newValue) {
		super.advanceTo(newValue);
		try {
			flush();
		} catch (ParseException2 e) {
			e.printStackTrace();
		}
	}

	/**
	 * i is 1-based, so slots 1 to 3 fill headerIds[0..2]; larger i is ignored.
	 */
	@Override
	public void setStyleFlags(int i, int pageNum) {
		if (i < 4) {
			headerIds[i - 1] = pageNum;
		}
	}

	@Override
	public void setCounter(int i, int base) {
		if (i < 4) {
			footerIds[i - 1] = base;
		}

	}

	/**
	 * Rebinds the model's pictures to the written package: ZipPart pictures are copied onto the
	 * new ZipFile, pictures exported by this run become ZipParts at their imagePath, and all
	 * others, wrapped ones included, are released. With a password the temp file is opened instead
	 * of the encrypted file.
	 */
	@Override
	public void load(File file) throws IOException {
		File baseSource = model.getPassword() != null ? PackageContext.getTempFile(DocxExporter.ENCRYPTION_KEY) : file;
		ZipFile zipFile = new ZipFile(baseSource);
		for (int i = 0; i < model.getPictureCount(); i++) {
			PictureData data = model.getPicture(i);
			if (data instanceof WrappedPictureData) {
				((WrappedPictureData) data).getWrappedDelegate();
				model.releasePicture(i);
			} else if (data instanceof ZipPart) {
				ZipPart old = (ZipPart) data;
				ZipPart newData = new ZipPart(old);
				newData.setZipFile(zipFile);
				model.releasePicture(i);
				model.setPicture(i, newData);
			} else {
				ImageEntry entry = (ImageEntry) imageEntries.get(data);
				if (entry != null) {
					ZipPart newData = new ZipPart(zipFile, entry.imagePath,
							data.getMimeType());
					model.releasePicture(i);
					model.setPicture(i, newData);
				} else {
					model.releasePicture(i);
				}
			}

		}
	}

	/**
	 * Writes comments only when the container is non-empty; when it is empty an existing comments
	 * path is still claimed, so the source copy is left out of the package.
	 */
	protected void writeComments() throws ParseException2, IOException {
		currentPartType = COMMENTS_PART;
		Document2 doc = getProperties();
		TextContainer comments = doc.getComments();
		assert (comments != null);
		String path = partNamer.getCommentsName();
		if (comments.size() > 0) {
			if (path == null) {
				path = partNamer.getDefaultCommentsName();
			}
			currentPartName = path;
			writtenParts.add(path);
			PropertiesWriter outs = new PropertiesWriter(zipOut, path, this);
			new CommentsWriter(this).writeTo(outs);
			outs.close();
			contentTypes
					.addOverride(
							"/" + path,
							"application/vnd.openxmlformats-officedocument.wordprocessingml.comments+xml");
			writeExtraPart(path);
		} else {
			if (path != null) {
				writtenParts.add(path);
			}
		}

	}

	protected void writeDocument() throws ParseFailureException, IOException {
		currentPartType = DOCUMENT_PART;
		String path = partNamer.getDocumentPartName();
		currentPartName = path;
		PropertiesWriter outs = new PropertiesWriter(zipOut, path, this);
		new BodyWriter(this).writeTo(outs);
		outs.close();
		writtenParts.add(path);
		contentTypes
				.addOverride(
						"/" + path,
						"application/vnd.openxmlformats-officedocument.wordprocessingml.document.main+xml");
	}

	/**
	 * Writes the custom XML relationships entry only when PackageContext has one.
	 */
	protected void writeCustomXml() throws ParseFailureException, IOException {
		PartRelationships rels = partNamer.getCustomXmlRelationships();
		if (rels != null) {
			String name = rels.getPartName();
			XmlWriter outs = new XmlWriter(zipOut, name);
			new RelationshipsWriter(rels).writeTo(outs);
			outs.close();
			writtenParts.add(name);
		}
	}

	/**
	 * A null container skips everything, leaving any source endnotes part to the copy step; an
	 * empty one claims the path so the source part is left out.
	 */
	protected void writeEndnotes() throws ParseException2, IOException {
		currentPartType = ENDNOTES_PART;
		Document2 doc = getProperties();
		TextContainer notes = doc.getEndnotes();
		if (notes != null) {
			String path = partNamer.getEndnotesName();
			if (notes.size() > 0) {
				if (path == null) {
					path = partNamer.getDefaultEndnotesName();
				}
				currentPartName = path;
				writtenParts.add(path);
				PropertiesWriter outs = new PropertiesWriter(zipOut, path, this);
				new EndnotesWriter(this).writeTo(outs);
				outs.close();
				contentTypes
						.addOverride(
								"/" + path,
								"application/vnd.openxmlformats-officedocument.wordprocessingml.endnotes+xml");
				writeExtraPart(path);
			} else {
				if (path != null) {
					writtenParts.add(path);
				}
			}
		}
	}

	

	/**
	 * Always written, named from PackageContext or its default name.
	 */
	protected void writeFontTable() throws ParseException2, IOException {
		String path = partNamer.getFontTableName();
		if (path == null) {
			path = partNamer.getDefaultFontTableName();
		}
		PropertiesWriter outs = new PropertiesWriter(zipOut, path, this);
		new FontTableWriter(this).writeTo(outs);
		outs.close();
		contentTypes
				.addOverride(
						"/" + path,
						"application/vnd.openxmlformats-officedocument.wordprocessingml.fontTable+xml");
		writtenParts.add(path);
	}

	protected void writeFootnotes() throws ParseException2, IOException {
		currentPartType = FOOTNOTES_PART;
		Document2 doc = getProperties();
		TextContainer notes = doc.getFootnotes();
		if (notes != null) {
			String path = partNamer.getFootnotesName();
			if (notes.size() > 0) {
				if (path == null) {
					path = partNamer.getDefaultFootnotesName();
				}
				currentPartName = path;
				writtenParts.add(path);
				PropertiesWriter outs = new PropertiesWriter(zipOut, path, this);
				new FootnotesWriter(this).writeTo(outs);
				outs.close();
				contentTypes
						.addOverride(
								"/" + path,
								"application/vnd.openxmlformats-officedocument.wordprocessingml.footnotes+xml");
				writeExtraPart(path);
			} else {
				if (path != null) {
					writtenParts.add(path);
				}
			}
		}
	}

	/**
	 * Each call sets the part type first so resolveTarget resolves media targets relative to the
	 * header or footer being written.
	 */
	protected void writeHeadersFooters() throws ParseException2, IOException {
		Document2 doc = getProperties();
		currentPartType = HEADER_PART;
		writeXmlParts(PropertyId.HEADER_PART_ID, "header", headerParts,
				doc.getHeaders());
		currentPartType = FOOTER_PART;
		writeXmlParts(PropertyId.FOOTER_PART_ID, "footer", footerParts,
				doc.getFooters());
	}

	/**
	 * Reserves a media path for the picture, adds a default content type for its extension, and
	 * returns the relationship target. Null data, a null MIME type or an unsupported type returns
	 * null. A new path is reserved on the first call for a picture; later calls reuse it.
	 */
	@Override
	public String resolveTarget(PictureData data) {
		String target = null;
		if (data != null) {
			String mimeType = data.getMimeType();
			if (mimeType != null) {
				String part = null;
				if (mimeType.compareTo("image/png") == 0) {
					part = "png";
				}
				if (mimeType.compareTo("image/jpeg") == 0) {
					part = "jpeg";
				}
				if (mimeType.compareTo("image/x-wmf") == 0) {
					part = "wmf";
				}
				if (mimeType.compareTo("image/x-emf") == 0) {
					part = "emf";
				}
				if (part != null) {
					String imageRelId;
					String imageBasePath;
					contentTypes.addDefault(part, mimeType);
					// A picture seen before keeps its path: removing the base path from the stored
					// imagePath gives the raw path back, e.g. base word/ and word/media/image1.png
					// give media/image1.png.
					ImageEntry previous = (ImageEntry) imageEntries.get(data);
					String rawPath = previous != null ? previous.imagePath
							.substring(partNamer.getBasePath().length())
							: nextMediaPath(part);
					imageBasePath = partNamer.getBasePath() + rawPath;
					// The target is recomputed on each call because the same picture can be
					// referenced from parts in different locations.
					imageRelId = resolvePartPath(rawPath);
					ImageEntry entry = new ImageEntry();
					entry.imageRelId = imageRelId;
					entry.imagePath = imageBasePath;
					imageEntries.put(data, entry);
					target = imageRelId;
				}
			}
		}
		return target;

	}

	/**
	 * Emits the settings' footnote and then endnote properties with the ids of the special notes
	 * (separators), skipping slots still set to -1.
	 */
	@Override
	public void writeTo(XmlWriter outs) {
		outs.writeOpenTag(PropertyId.FOOTNOTE_PROPS);
		// Footnote ids come from footerIds, filled by setCounter; the endnote ids below come from
		// headerIds, filled by setStyleFlags.
		for (int i = 0; i < 3; i++) {
			if (footerIds[i] != -1) {
				outs.writeOpenTagName(PropertyId.FOOTNOTE);
				outs.writeIntAttribute(XmlConstants.ID_ATTRIBUTE, footerIds[i]);
				outs.writeSelfClose();
			}
		}
		outs.writeClosingTag(PropertyId.FOOTNOTE_PROPS);

		outs.writeOpenTag(PropertyId.ENDNOTE_PROPS);
		for (int i = 0; i < 3; i++) {
			if (headerIds[i] != -1) {
				outs.writeOpenTagName(PropertyId.ENDNOTE);
				outs.writeIntAttribute(XmlConstants.ID_ATTRIBUTE, headerIds[i]);
				outs.writeSelfClose();
			}
		}
		outs.writeClosingTag(PropertyId.ENDNOTE_PROPS);
	}

	
	

	/**
	 * Writes numbering only when the model has lists; otherwise an existing numbering path is
	 * claimed so the source part is left out.
	 */
	protected void writeNumbering() throws ParseException2, IOException {
		String path = partNamer.getNumberingName();
		if (model.getListCount() > 0) {
			if (path == null) {
				path = partNamer.getDefaultNumberingName();
			}
			writtenParts.add(path);
			PropertiesWriter outs = new PropertiesWriter(zipOut, path, this);
			new NumberingPartWriter(this).writeTo(outs);
			outs.close();
			contentTypes
					.addOverride(
							"/" + path,
							"application/vnd.openxmlformats-officedocument.wordprocessingml.numbering+xml");
		} else {
			if (path != null) {
				writtenParts.add(path);
			}
		}
	}

	protected void writeCoreProperties() throws ParseFailureException,
			IOException {
		String path = partNamer.getCorePropertiesName();
		writtenParts.add(path);
		PropertiesWriter outs = new PropertiesWriter(zipOut, path, this);
		new CorePropertiesWriter(this).writeTo(outs);
		outs.close();
		contentTypes
				.addOverride("/" + path,
						"application/vnd.openxmlformats-package.core-properties+xml");
	}

	/**
	 * Writes the package root relationships and registers the rels extension default; used only
	 * for a new package.
	 */
	protected void writeRelationships() throws ParseFailureException,
			IOException {
		XmlWriter outs = new XmlWriter(zipOut, "_rels/.rels");
		new RelationshipsElement(partNamer.getRootRelationships()).writeTo(outs);
		outs.close();
		contentTypes.addDefault("rels",
				"application/vnd.openxmlformats-package.relationships+xml");
	}

	/**
	 * Source-package settings: claims the path and registers its override, writes new settings
	 * when the document properties lack property 2 or its settings cell, and otherwise rebuilds
	 * the part from the recorded range of the source file.
	 */
	protected void writeSettings() throws ParseException2, IOException {

		String path = partNamer.getSettingsName();
		if (path == null) {
			path = partNamer.getDefaultSettingsName();
		}
		writtenParts.add(path);
		contentTypes
				.addOverride(
						"/" + path,
						"application/vnd.openxmlformats-officedocument.wordprocessingml.settings+xml");

		CellList styleList = (CellList) model.getDocumentProperties().getProperty(2);
		if (styleList == null || styleList.getCellByIndex(ElementKinds.SETTINGS) == null) {
			// A source package without a settings part gets new settings.
			writeSettingsPlain();
		}
		if (styleList != null) {
			TabStop piece = styleList.getCellByIndex(ElementKinds.SETTINGS);
			if (piece != null) {
				// re-emit the settings part from the raw bytes of the source package
				PropertiesWriter outs = new PropertiesWriter(zipOut, path, this);
				// The settings header and opening tag are written before the source range is read
				// through WmlSettingsWriter.
				outs.writeBytes(XmlConstants.SETTINGS_HEADER);
				outs.writeBytes(XmlConstants.SETTINGS_OPEN_TAG);
				WmlSettingsWriter ctx = new WmlSettingsWriter(this);
				RandomAccessFile partBody = sourceDocument.sourceFile;
				int start = piece.getOffset();
				
				outs.readRecords(partBody, start, piece.getOffset()
						+ piece.getLength(), ctx);
				outs.close();
			}
		}

	}

	/**
	 * Writes new settings through the styleexport DocumentWriter; it does not claim the path
	 * itself, so in the source flow writeSettings claims it first.
	 */
	protected void writeSettingsPlain() throws ParseException2,
			IOException {
		String path = partNamer.getSettingsName();
		if (path == null) {
			path = partNamer.getDefaultSettingsName();
		}
		PropertiesWriter outs = new PropertiesWriter(zipOut, path, this);
		new com.lanrobex.office.word.docx.styleexport.DocumentWriter(this).writeTo(outs);
		outs.close();
		contentTypes
				.addOverride(
						"/" + path,
						"application/vnd.openxmlformats-officedocument.wordprocessingml.settings+xml");
	}

	protected void writeStyles() throws ParseException2, IOException {
		String path = partNamer.getStylesName();
		if (path == null) {
			path = partNamer.getDefaultStylesName();
		}
		writtenParts.add(path);
		PropertiesWriter outs = new PropertiesWriter(zipOut, path, this);
		new StylesWriter(this).writeTo(outs);
		outs.close();
		contentTypes
				.addOverride(
						"/" + path,
						"application/vnd.openxmlformats-officedocument.wordprocessingml.styles+xml");

	}

	

	/**
	 * Writes the relationships entry PackageContext holds for the given part, if any, and claims
	 * its name.
	 */
	protected void writeExtraPart(String path) throws ParseFailureException,
			IOException {

		PartRelationships rel = partNamer.getPartRelationships(path);
		if (rel != null) {
			String name = rel.getPartName();
			XmlWriter outs = new XmlWriter(zipOut, name);
			new RelationshipsWriter(rel).writeTo(outs);
			outs.close();
			writtenParts.add(name);
		}

	}
}
